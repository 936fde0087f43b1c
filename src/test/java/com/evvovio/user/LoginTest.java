/*
 * Runs the flows that need a login against a fresh game server with ads. Before each test Ann and
 * Bob are registered and Bob submits a score, and the expected rankings all list Bob first.
 * rankingAsksForLogin clicks the ranking on a new home screen and opens the login screen the app
 * starts, login fills in and sends that screen, and rankingNames opens the ranking and reads back
 * its names. The tests chain these through registration, bad input, a restart and a server answer
 * without a token.
 */
package com.evvovio.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.evvovio.AppHost;
import com.evvovio.api.GlobalParameters;
import com.evvovio.api.webservices.WSQuizSubmitScore;
import com.evvovio.api.webservices.WSUserRegister;
import com.evvovio.quiz.HomeActivity;
import com.evvovio.quiz.R;
import com.evvovio.quiz.StaticGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Actions that need a login: the login screen, registration and the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void startServer() throws Exception {
		AppHost.start(true);
		new WSUserRegister().request("ann@mail.example", "ann", "secret", "Ann", "en");
		String bob = new WSUserRegister().request("bob@mail.example", "bob", "secret", "Bob", "en").getToken();
		new WSQuizSubmitScore().request(50, 3, bob);
	}

	@After
	public void stopServer() {
		AppHost.stop();
	}

	private static LoginActivity rankingAsksForLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btRanking).performClick();
		// The click starts the login screen here because the app holds no login yet.
		return AppHost.open(LoginActivity.class).get();
	}

	private static void login(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.inputEmail)).setText(email);
		((EditText) login.findViewById(R.id.inputPassword)).setText(password);
		login.findViewById(R.id.btLogin).performClick();
	}

	/** The names the ranking screen lists, in order. */
	private static String rankingNames() {
		RankingListActivity ranking = AppHost.open(RankingListActivity.class).get();
		// The ranking's adapter is set once the server's answer has come, so the test waits for it
		// before reading.
		AppHost.waitUntil(() -> ranking.getListAdapter() != null);
		ListAdapter names = ranking.getListAdapter();
		StringBuilder list = new StringBuilder();
		// Each name is followed by ';', so Bob then Ann reads as "Bob;Ann;".
		for (int i = 0; i < names.getCount(); i++)
			list.append(names.getItem(i)).append(';');
		return list.toString();
	}

	@Test
	public void rankingAsksForALoginThenSubmitsTheScoreAndListsTheUserInItsPlace() {
		LoginActivity login = rankingAsksForLogin();
		login(login, "ann@mail.example", "secret");
		assertEquals("Bob;Ann;", rankingNames());
		// After a good login the login screen finishes itself, and the user data the app stored is
		// the email and the password as typed.
		assertTrue(login.isFinishing());
		assertArrayEquals(new String[] { "ann@mail.example", "secret" }, StaticGame.getUserData(login));
	}

	@Test
	public void storedUserIsLoggedInSilentlyAfterARestart() throws Exception {
		// A username is accepted in place of the email.
		login(rankingAsksForLogin(), "ann", "secret");
		rankingNames();

		// Static state goes back to what a new process has while the database keeps the stored
		// login; clearing the started screens lets the peek below see only what the ranking click
		// starts.
		AppHost.restartApp();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The test waits for the fight list before the click, which must then start the ranking
		// itself rather than the login screen.
		AppHost.waitUntil(() -> StaticGame.getFightList() != null);
		home.findViewById(R.id.btRanking).performClick();
		AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(RankingListActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		assertEquals("Bob;Ann;", rankingNames());
	}

	@Test
	public void wrongPasswordLeadsBackToTheLoginScreen() {
		LoginActivity login = rankingAsksForLogin();
		login(login, "ann@mail.example", "wrong");
		// Other alerts may be shown first, so the wait checks that the latest one carries the
		// login problem message.
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& login.getString(R.string.login_problem).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
		wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dismissing the alert starts the login screen again, and open waits for it.
		AppHost.open(LoginActivity.class);
	}

	@Test
	public void emptyFieldShowsTheLoginErrorAndSendsNothing() {
		LoginActivity login = rankingAsksForLogin();
		login(login, "ann@mail.example", "");
		// The error is checked without waiting, so it is raised during the click itself.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.login_error), shadowOf(error).getTitle());
		assertEquals(login.getString(R.string.login_error_msg), shadowOf(error).getMessage());
		// A second of running brings no other alert, such as one from a server answer.
		AppHost.runFor(1000);
		assertEquals(error, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void registrationWithADeviceAccountLogsInAndCarriesTheActionOn() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("Carol's phone", "com.example"));
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("carol@mail.example", "com.google"));
		rankingAsksForLogin().findViewById(R.id.btRegister).performClick();
		RegisterActivity register = AppHost.open(RegisterActivity.class).get();
		Spinner emails = register.findViewById(R.id.spinner_email);
		// Of the two device accounts, only the one of type com.google is offered, and with it
		// chosen the email and password fields are hidden.
		assertEquals(1, emails.getCount());
		assertEquals("carol@mail.example", emails.getSelectedItem());
		assertEquals(View.GONE, register.findViewById(R.id.inputEmail).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.inputPassword).getVisibility());

		((EditText) register.findViewById(R.id.inputUserReadableName)).setText("Carol");
		// Only the readable name is typed; the account's email becomes the stored user, and Carol
		// follows Bob in the ranking.
		register.findViewById(R.id.btSend).performClick();
		assertEquals("Bob;Carol;", rankingNames());
		assertEquals("carol@mail.example", StaticGame.getUserData(register)[0]);

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Sending the same account again gets the server's refusal, shown word for word under the
		// register title.
		again.findViewById(R.id.btSend).performClick();
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& again.getString(R.string.register).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("This email is already registered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void registrationAnsweredWithoutATokenShowsTheRegisterProblem() throws Exception {
		rankingAsksForLogin().findViewById(R.id.btRegister).performClick();
		RegisterActivity register = AppHost.open(RegisterActivity.class).get();
		((EditText) register.findViewById(R.id.inputEmail)).setText("dan@mail.example");
		// A server on a free loopback port answers every request with status 0 and a null result.
		HttpServer noToken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		noToken.createContext("/", exchange -> {
			byte[] body = "{\"status\":0,\"result\":null}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		noToken.start();
		// The address is switched only after the registration screen has opened, so the screens
		// before it still used the game server and the send goes here.
		GlobalParameters.ServerUrl = "http://localhost:" + noToken.getAddress().getPort() + "/";
		try {
			register.findViewById(R.id.btSend).performClick();
			AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& register.getString(R.string.register).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			assertEquals(register.getString(R.string.register_problem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// No progress dialog may still be showing once the problem is reported.
			for (Dialog shown : ShadowDialog.getShownDialogs())
				assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		} finally {
			// Stopping with no delay frees the port even when an assertion fails.
			noToken.stop(0);
		}
	}

	@Test
	public void registrationWithoutDeviceAccountsShowsTheFullForm() {
		// With no device accounts added, the spinner is hidden and all four inputs are shown.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals(View.GONE, register.findViewById(R.id.spinner_email).getVisibility());
		for (int input : new int[] { R.id.inputEmail, R.id.inputUsername, R.id.inputPassword, R.id.inputUserReadableName })
			assertEquals(View.VISIBLE, register.findViewById(input).getVisibility());
	}
}
