/*
 * Checks the push side against a fresh game server that is started without ads before each test
 * and stopped after it. One test follows the device's registration, first with no user and then
 * again for the user who logs in through the ranking. The other posts the turn notification from a
 * push message and checks that the home screen hides it.
 */
package com.evvovio.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evvovio.AppHost;
import com.evvovio.api.webservices.WSUserRegister;
import com.evvovio.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gameserver.GameServer;

/**
 * Push registration of the device with the game server, and the turn notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = AppHost.start(false);
	}

	@After
	public void stopServer() {
		AppHost.stop();
	}

	@Test
	public void deviceIsRegisteredOnFirstStartAndAgainForTheUserAfterALogin() throws Exception {
		// Ann is registered through the web service alone, so the app stores no login, and her
		// login later in the test has an account to succeed against.
		new WSUserRegister().request("ann@mail.example", "ann", "secret", "Ann", "en");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppHost.waitUntil(() -> server.devices.size() == 1);
		String firstToken = server.devices.keySet().iterator().next();
		// The server keeps the user and the language for each device token; with no stored user,
		// GCMIntentService sends null as the user.
		assertArrayEquals(new String[] { null, StaticGame.getLanguage() }, server.devices.get(firstToken));

		home.findViewById(R.id.btRanking).performClick();
		LoginActivity login = AppHost.open(LoginActivity.class).get();
		((EditText) login.findViewById(R.id.inputEmail)).setText("ann");
		((EditText) login.findViewById(R.id.inputPassword)).setText("secret");
		login.findViewById(R.id.btLogin).performClick();
		// Waiting for size one alone would pass at once, since the first token already counts; the
		// new registration has to have replaced that token.
		AppHost.waitUntil(() -> server.devices.size() == 1 && !server.devices.containsKey(firstToken));
		assertArrayEquals(new String[] { "ann", StaticGame.getLanguage() }, server.devices.values().iterator().next());
	}

	@Test
	public void pushMessagePostsTheTurnNotificationAndHomeHidesIt() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

		// Any action but the registration one makes GCMIntentService post the notification; the
		// started intent only runs once waitUntil hands it to runStartedServices.
		app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMIntentService.class));
		AppHost.waitUntil(() -> shadowOf(notifications).size() == 1);
		Notification turn = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.notification_your_turn), shadowOf(turn).getContentText());
		assertEquals(R.drawable.ic_notification, turn.getSmallIcon().getResId());

		home.pause().stop();
		// No notification is left once home has paused and stopped.
		assertFalse(shadowOf(notifications).size() > 0);
	}
}
