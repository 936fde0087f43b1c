package com.evvovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evvovio.api.GlobalParameters;
import com.evvovio.api.service.EvvovioService;
import com.evvovio.lib.AppEnvironment;
import com.evvovio.quiz.GameOpenHelper;
import com.evvovio.quiz.HomeActivity;
import com.evvovio.quiz.LevelActivity;
import com.evvovio.quiz.QuizDialog;
import com.evvovio.quiz.StaticApi;
import com.evvovio.quiz.StaticGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests and the start, as a device would: points the app at a fresh
 * stand-in game server, lets the app bind EvvovioService, runs the services the app starts and
 * the main looper, and opens the screens the app starts.
 */
public class AppHost {

	/** The app's static state, as it is when the process starts. */
	private static final Class<?>[] STATEFUL = { StaticGame.class, StaticApi.class, QuizDialog.class,
			AppEnvironment.class, HomeActivity.class, LevelActivity.class };

	private static Map<Field, Object> initialState;

	public static GameServer server;

	public static GameServer start(boolean ads) throws Exception {
		restartApp();
		server = new GameServer(0, ads);
		GlobalParameters.ServerUrl = server.url();
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.evvovio.api.service.EvvovioService").setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, EvvovioService.class), serviceBinder(bind));
		return server;
	}

	/**
	 * Hands the app's messages on to EvvovioService, which the first one creates: as on a device,
	 * the service comes up after the screen that binds it has resumed.
	 */
	private static IBinder serviceBinder(Intent bind) {
		ServiceController<EvvovioService> service = Robolectric.buildService(EvvovioService.class, bind);
		Messenger messenger = new Messenger(service.get().onBind(bind));
		return new Messenger(new Handler(Looper.getMainLooper()) {
			private boolean created;

			@Override
			public void handleMessage(Message message) {
				try {
					messenger.send(Message.obtain(message));
				} catch (RemoteException e) {
					throw new AssertionError(e);
				}
				// Creating runs the main looper, which hands on the next messages: this one goes first
				if (!created) {
					created = true;
					service.create();
				}
			}
		}).getBinder();
	}

	public static void stop() {
		server.stop();
	}

	/**
	 * Puts the app's static state back as a new process has it; the databases stay.
	 */
	public static void restartApp() throws Exception {
		if (initialState == null) {
			initialState = new HashMap<>();
			for (Class<?> type : STATEFUL)
				for (Field field : type.getDeclaredFields())
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						initialState.put(field, copy(field.get(null)));
					}
			return;
		}
		for (Map.Entry<Field, Object> entry : initialState.entrySet()) {
			Object old = entry.getKey().get(null);
			if (old instanceof Timer)
				((Timer) old).cancel();
			if (old instanceof TimerTask)
				((TimerTask) old).cancel();
			entry.getKey().set(null, copy(entry.getValue()));
		}
	}

	private static Object copy(Object value) {
		if (value instanceof int[])
			return ((int[]) value).clone();
		if (value instanceof LinkedList)
			return new LinkedList<>((LinkedList<?>) value);
		return value;
	}

	/**
	 * Stores a login as an earlier session of the app would have left it.
	 */
	public static void storeLogin(String user, String password) {
		SQLiteDatabase db = new GameOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("INSERT INTO user_data VALUES (?, ?)", new Object[] { user, password });
		db.close();
	}

	/**
	 * Runs the app until the condition holds, failing after 20 seconds.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("The app did not get there in time");
			runStartedServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the app for a while, for what should not happen.
	 */
	public static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Runs the services the app starts; Robolectric lists the bound EvvovioService among them
	 * too, by its intent, which names no class.
	 */
	private static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() == null)
				continue;
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until the app starts the given screen and opens it.
	 */
	public static <T extends Activity> ActivityController<T> open(Class<T> screen) {
		Intent[] started = new Intent[1];
		waitUntil(() -> {
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()))
					started[0] = intent;
			return started[0] != null;
		});
		return Robolectric.buildActivity(screen, started[0]).setup();
	}
}
