/*
 * Sends each query of EvvovioServiceInterface through the bound service to a game server started
 * fresh for every test with ads off, and checks what comes back. A query takes an Answer callback.
 * send runs the app through AppHost.waitUntil until the result or the error arrives, and ask also
 * fails on any error and casts the result. Some tests take the path apart instead: they stop the
 * server, cut the network, bind a raw Messenger or fake a reconnection.
 */
package com.evvovio.api.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.evvovio.AppHost;
import com.evvovio.api.GlobalParameters;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.BomInteger;
import com.evvovio.api.bom.EvvovioUserList;
import com.evvovio.api.bom.QuizConfig;
import com.evvovio.api.bom.QuizFight;
import com.evvovio.api.bom.QuizFightList;
import com.evvovio.api.bom.QuizLevel;
import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.bom.UserToken;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.lib.AppEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

/**
 * Each query of EvvovioServiceInterface, sent through the service as the app binds it, to the
 * stand-in game server and back.
 */
@RunWith(RobolectricTestRunner.class)
public class EvvovioServiceTest {

	private GameServer server;
	private EvvovioServiceInterface service;

	@Before
	public void bind() throws Exception {
		// Ads are off here, which is why the config test expects getAdsEnabled to be false.
		server = AppHost.start(false);
		service = new EvvovioServiceInterface(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		AppHost.stop();
	}

	/** Collects the answer of one query. */
	static class Answer extends EvvovioServiceInterface.ServiceInterfaceCallback {
		/**
		 * send stops waiting at whichever of the two is set first.
		 */
		Bom result;
		Bom error;

		@Override
		public void execute(Bom iResponse) {
			result = iResponse;
		}

		@Override
		public void executeOnError(Bom iResponse) {
			error = iResponse;
		}
	}

	private static Answer send(Consumer<Answer> query) {
		Answer answer = new Answer();
		query.accept(answer);
		AppHost.waitUntil(() -> answer.result != null || answer.error != null);
		return answer;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Bom> T ask(Consumer<Answer> query) {
		Answer answer = send(query);
		// The assertion message is the error's own description, so a failed query reports the
		// server's text; the assertion passes only when no error came.
		assertNull(answer.error == null ? null : answer.error.getErrorDescription(), answer.error);
		// T is taken from the caller's variable, so a wrong expected type shows up as a
		// ClassCastException at that assignment.
		return (T) answer.result;
	}

	private String register(String email, String username) {
		// Every user gets the password secret and the name username plus " Name", which later
		// tests look for as "bob Name" and "ann Name".
		UserToken token = ask(a -> service.queryUserRegister(email, username, "secret", username + " Name", "en", a));
		return token.getToken();
	}

	@Test
	public void fetchLevelAnswersTheQuestionWithItsPictureStored() {
		QuizLevel level = ask(a -> service.queryQuizFetchLevel(3, "en", a));
		assertEquals(3, level.getLevel());
		assertFalse(level.failed());
		assertNotEquals(level.getRightOptionName(), level.getOption1Name());
		File picture = new File(level.getPictureFile());
		// The picture must sit in a pictures folder directly under the app's files directory and
		// hold at least one byte.
		assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "pictures"), picture.getParentFile());
		assertTrue(picture.length() > 0);
	}

	@Test
	public void pictureIsNotDownloadedWithoutNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the level still comes back, only without a stored picture.
		shadowOf(manager).setActiveNetworkInfo(null);
		QuizLevel level = ask(a -> service.queryQuizFetchLevel(5, "en", a));
		assertEquals(5, level.getLevel());
		assertNull(level.getPictureFile());
	}

	@Test
	public void aPictureThatFailsToDownloadIsNotAnswered() {
		// downloadPicture is called directly, outside the service, so the shared context is set by
		// hand first.
		AppEnvironment.context = RuntimeEnvironment.getApplication();
		QuizLevel level = new QuizLevel();
		level.setLevel(4);
		// The server has no picture at this path, so the download fails and null is returned.
		level.setPictureSrc(server.url() + "picture/missing.png");
		assertNull(ImageDownloader.downloadPicture(level));
	}

	@Test
	public void levelQueryFailsWhileTheServerIsDownAndIsFetchedAgainLater() throws Exception {
		AppHost.stop();
		Answer down = send(a -> service.queryQuizFetchLevel(2, "en", a));
		// The query against the stopped server ends in the error callback with code -2.
		assertEquals(-2, down.error.getErrorCode());
		// Port 0 takes any free port, so the new server gets a new url. AppHost.server is updated
		// too, so the After method stops this server rather than the stopped one.
		server = new GameServer(0, false);
		GlobalParameters.ServerUrl = server.url();
		AppHost.server = server;
		QuizLevel level = ask(a -> service.queryQuizFetchLevel(2, "en", a));
		assertEquals(2, level.getLevel());
	}

	@Test
	public void queriesAreSentAgainOnlyOnceTheNetworkThreadHasReceivedThemAll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Messenger[] toService = new Messenger[1];
		// The test binds its own connection to get a raw Messenger to the service, through which
		// it sends the 501 messages itself.
		app.bindService(new Intent("com.evvovio.api.service.EvvovioService").setPackage(app.getPackageName()), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				toService[0] = new Messenger(binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Nothing is ever written to this socket, so any query that reaches it waits without an
		// answer.
		try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			GlobalParameters.ServerUrl = "http://localhost:" + silent.getLocalPort() + "/";
			Answer level = new Answer();
			service.queryQuizFetchLevel(7, "en", level);
			Answer config = new Answer();
			service.queryQuizFetchConfig(config);
			Socket[] request = new Socket[1];
			// accept blocks, so it runs on its own thread while the main thread keeps the app
			// running.
			new Thread(() -> {
				try {
					request[0] = silent.accept();
				} catch (IOException e) {
				}
			}).start();
			// Goes on only once a query has reached the socket and the raw Messenger is connected.
			AppHost.waitUntil(() -> request[0] != null && toService[0] != null);

			// The network thread waits for the server's answer: idle notifications from before it
			// received the query must not give the query up
			for (int i = 0; i < 5; i++)
				toService[0].send(Message.obtain(null, 501, 500, 0));
			// Running for 300 milliseconds with no error callback shows that the five messages
			// with arg2 0 gave neither query up.
			AppHost.runFor(300);
			assertNull(level.error);
			assertNull(config.error);

			// Once it has received every query, a query still waiting is sent again, four times,
			// and then answered with the error, whether the cache keeps its result or not
			for (int received = 2; received <= 10; received += 2)
				toService[0].send(Message.obtain(null, 501, 500, received));
			// Across the five messages, arg2 climbs 2, 4, 6, 8, 10, never below the two queries
			// sent. The wait ends only when both queries have been given up.
			AppHost.waitUntil(() -> level.error != null && config.error != null);
			assertEquals("Network error", level.error.getErrorDescription());
			assertEquals("Network error", config.error.getErrorDescription());
			// The accepted connection is closed here; the try block closes the listening socket.
			request[0].close();
		}
	}

	@Test
	public void queriesQueuedBeforeTheServiceConnectedAreNotSentAgainWhenItReconnects() {
		// Sent before the service has connected, so queued until it does
		send(a -> service.queryQuizFetchConfig(a));
		int[] received = new int[1];
		Messenger restarted = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				received[0]++;
			}
		});
		// The app's connection to the service is the first one the shadow has recorded, since this
		// test binds none of its own.
		ServiceConnection connection = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
		ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), EvvovioService.class);
		connection.onServiceDisconnected(name);
		// Reconnects the app to a Messenger whose handler only counts what arrives.
		connection.onServiceConnected(name, restarted.getBinder());
		service.queryQuizFetchConfig(new Answer());
		AppHost.runFor(100);
		// A count of 1 means only the query sent after reconnecting reached it; the config query
		// answered before the disconnection was not sent again.
		assertEquals(1, received[0]);
	}

	@Test
	public void anAnsweredQueryKeepsNoHoldOnItsCallback() {
		// Once send returns, only the WeakReference refers to the Answer, so it can be collected
		// unless the service still holds it.
		WeakReference<Answer> answered = new WeakReference<>(send(a -> service.queryQuizFetchConfig(a)));
		for (int i = 0; i < 20 && answered.get() != null; i++)
			System.gc();
		assertNull(answered.get());
	}

	@Test
	public void fetchConfigAnswersTheServersAdsSetting() {
		QuizConfig config = ask(a -> service.queryQuizFetchConfig(a));
		assertFalse(config.getAdsEnabled());
		assertEquals(1, config.getVersion());
	}

	@Test
	public void registerAnswersAToken() {
		assertTrue(register("ann@mail.example", "ann").length() > 0);
	}

	@Test
	public void loginAnswersAFreshTokenAndAWrongPasswordTheServersMessage() {
		String registered = register("ann@mail.example", "ann");
		UserToken token = ask(a -> service.queryUserLogin("ann@mail.example", "secret", a));
		// Logging in by email gives a token other than the one registration returned.
		assertNotEquals(registered, token.getToken());

		// This wrong login uses the username, not the email, with a wrong password; the error
		// carries the server's message, and no result comes.
		Answer wrong = send(a -> service.queryUserLogin("ann", "wrong", a));
		assertNull(wrong.result);
		assertEquals("Wrong user or password", wrong.error.getErrorDescription());
	}

	@Test
	public void searchFindsUsersByPartOfTheUserNameOrByEmail() {
		register("ann@mail.example", "annie");
		register("bob@mail.example", "bob");
		// "NNI" matches inside "annie" regardless of case and not inside "bob", so exactly one
		// user is found.
		EvvovioUserList byName = ask(a -> service.queryUserSearch("NNI", null, a));
		assertEquals(1, byName.getList().size());
		assertEquals("annie", byName.getList().get(0).getUsername());
		EvvovioUserList byEmail = ask(a -> service.queryUserSearch(null, "bob@mail.example", a));
		assertEquals("bob Name", byEmail.getList().get(0).getName());
	}

	@Test
	public void submitScoreAnswersThePlaceAndTheRankingListsIt() {
		String ann = register("ann@mail.example", "ann");
		String bob = register("bob@mail.example", "bob");
		// Ann alone holds place 1 with 40. Bob's 90 then takes place 1 too and pushes ann to
		// position 2, which the ranking from 1 to 10 shows at index 1.
		BomInteger annPlace = ask(a -> service.queryQuizSubmitScore(40, 3, ann, a));
		assertEquals(1, annPlace.getValue());
		BomInteger bobPlace = ask(a -> service.queryQuizSubmitScore(90, 5, bob, a));
		assertEquals(1, bobPlace.getValue());

		QuizRanking ranking = ask(a -> service.queryQuizFetchRanking(1, 10, a));
		assertEquals(2, ranking.getList().size());
		assertEquals("ann Name", ranking.getList().get(1).getName());
		assertEquals(2, ranking.getList().get(1).getPosition());
		assertEquals(40, ranking.getList().get(1).getScore());
	}

	@Test
	public void newFightChallengesAndTheFightsListShowsItFromEachSide() {
		String ann = register("ann@mail.example", "ann");
		String bob = register("bob@mail.example", "bob");
		// As the assertions show, ann sees the fight as waiting for approval with bob as opponent,
		// and bob sees the same fight as new.
		BomBoolean requested = ask(a -> service.queryQuizNewFight(0, ann, a));
		assertTrue(requested.getValue());

		QuizFightList annFights = ask(a -> service.queryQuizFightsList(ann, a));
		QuizFight fight = annFights.getList().get(0);
		assertEquals("WAITING_APPROVAL", fight.getFightStatus());
		assertEquals("bob Name", fight.getOpponent());
		QuizFightList bobFights = ask(a -> service.queryQuizFightsList(bob, a));
		assertEquals("NEW", bobFights.getList().get(0).getFightStatus());
	}

	@Test
	public void submitFightRoundCountsTheRoundAndItsScore() {
		String ann = register("ann@mail.example", "ann");
		String bob = register("bob@mail.example", "bob");
		ask(a -> service.queryQuizNewFight(2, ann, a));
		ask(a -> service.queryQuizNewFight(1, bob, a));
		// Both users have requested a fight; bob's first listed fight gives the id.
		int fightId = ((QuizFightList) ask(a -> service.queryQuizFightsList(bob, a))).getList().get(0).getFightId();

		// One submitted round of 7 gives bob round 1 and score 7, and hands the turn to the
		// opponent.
		BomBoolean submitted = ask(a -> service.queryQuizSubmitFightRound(fightId, 7, bob, a));
		assertTrue(submitted.getValue());
		QuizFight fight = ((QuizFightList) ask(a -> service.queryQuizFightsList(bob, a))).getList().get(0);
		assertEquals(1, fight.getMyRound());
		assertEquals(7, fight.getMyScore());
		assertEquals("OPPONENT_TURN", fight.getFightStatus());
	}

	@Test
	public void gcmRegisterKeepsTheDeviceAndUnregisterDropsIt() {
		// The server keeps each device id mapped to the user and language it was registered with;
		// unregistering removes the id.
		BomBoolean registered = ask(a -> service.queryGCMRegister("ann", "device-1", "en", a));
		assertTrue(registered.getValue());
		assertArrayEquals(new String[] { "ann", "en" }, server.devices.get("device-1"));
		ask(a -> service.queryGCMUnregister("device-1", a));
		assertFalse(server.devices.containsKey("device-1"));
	}
}
