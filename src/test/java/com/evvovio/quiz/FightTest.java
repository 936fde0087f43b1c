/*
 * Tests the multiplayer fight flow. Before each test two users are registered through the web
 * services, and the app is logged in as the first one; it requests, accepts, plays and replays
 * fights. The second user's moves are made by calling the same web services with that user's
 * token. Helpers open the home screen once the fight list has loaded, go to the multiplayer
 * selector, read a fight section as a string of opponent names with any result text and colour,
 * wait for a given toast, and read a stored round from the local fight table. Every expected row
 * names the same opponent.
 */
package com.evvovio.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.AppHost;
import com.evvovio.api.bom.QuizFight;
import com.evvovio.api.webservices.WSQuizFightsList;
import com.evvovio.api.webservices.WSQuizNewFight;
import com.evvovio.api.webservices.WSQuizSubmitFightRound;
import com.evvovio.api.webservices.WSUserLogin;
import com.evvovio.api.webservices.WSUserRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Multiplayer fights between the device's user, Ann, and Bob, who plays on another device (here
 * straight through the web services).
 */
@RunWith(RobolectricTestRunner.class)
public class FightTest {

	/**
	 * User ids of the two registered users, passed to WSQuizNewFight.
	 */
	private static final int ANN = 1, BOB = 2;

	@Before
	public void startServer() throws Exception {
		AppHost.start(false);
		// Both users are registered anew for each test, and only the first one's login is stored
		// on the device, so the app acts as that user.
		new WSUserRegister().request("ann@mail.example", "ann", "secret", "Ann", "en");
		new WSUserRegister().request("bob@mail.example", "bob", "secret", "Bob", "en");
		AppHost.storeLogin("ann@mail.example", "secret");
	}

	@After
	public void stopServer() {
		AppHost.stop();
	}

	private static String bob() throws Exception {
		// Logs in anew on every call and returns the token that the opponent's requests are sent
		// with.
		return new WSUserLogin().request("bob", "secret").getToken();
	}

	/** The home screen, once it has loaded the fights, as the user would see it. */
	private static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The screen is returned only once StaticGame holds a fight list.
		AppHost.waitUntil(() -> StaticGame.getFightList() != null);
		return home;
	}

	private static MultiplayerSelectorActivity multiplayer(HomeActivity home) {
		home.findViewById(R.id.btMultiplayer).performClick();
		return AppHost.open(MultiplayerSelectorActivity.class).get();
	}

	/** The opponent names in a fight section, once it holds the given number of fight rows. */
	private static String rows(View screen, int section, int count) {
		LinearLayout rows = screen.findViewById(section);
		// The wait requires both the row count and a name view in the first row, so a section
		// whose rows are not yet filled is not read.
		AppHost.waitUntil(() -> rows.getChildCount() == count && rows.getChildAt(0).findViewById(R.id.tvName) != null);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < count; i++) {
			names.append(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText());
			TextView result = rows.getChildAt(i).findViewById(R.id.tvResult);
			// Each row becomes the name, then, when a result is shown, a space, the result text, a
			// space and its text colour in hex, then ";"; a row without a result gives "Bob;".
			if (result != null && result.getText().length() > 0)
				names.append(' ').append(result.getText()).append(' ').append(Integer.toHexString(result.getCurrentTextColor()));
			names.append(';');
		}
		return names.toString();
	}

	private static void toastSays(int text) {
		// Only the latest toast is compared, so an earlier toast with the same text would also
		// pass; tests reset ShadowToast where that matters.
		AppHost.waitUntil(() -> RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void randomFightIsRequestedAndListedAsWaiting() {
		// The random request's fight appears under waiting fights with the opponent's name, both
		// on the home screen and on the waiting-fights screen.
		multiplayer(home()).findViewById(R.id.tvRandom).performClick();
		toastSays(R.string.multiplayer_requested_ok);
		HomeActivity home = AppHost.open(HomeActivity.class).get();
		assertEquals("Bob;", rows(home.getWindow().getDecorView(), R.id.lvFightsWaiting, 1));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tvFightsWaiting).getVisibility());

		multiplayer(home).findViewById(R.id.tvFightsWaiting).performClick();
		FightsWaitingActivity waiting = AppHost.open(FightsWaitingActivity.class).get();
		assertEquals("Bob;", rows(waiting.getWindow().getDecorView(), R.id.lvFightsWaiting, 1));
	}

	@Test
	public void fightRequestsFailWithTheServerDown() {
		MultiplayerSelectorActivity selector = multiplayer(home());
		selector.findViewById(R.id.tvSearch).performClick();
		SearchUserActivity search = AppHost.open(SearchUserActivity.class).get();
		((EditText) search.findViewById(R.id.etSearch)).setText("bo");
		search.findViewById(R.id.btSearchUser).performClick();
		ListView users = search.findViewById(R.id.lvUserList);
		AppHost.waitUntil(() -> users.getAdapter() != null);
		// The user list is loaded while the server is up; the server is stopped only afterwards,
		// so the tap below is the request that fails.
		AppHost.stop();

		users.getAdapter().getView(0, null, users).findViewById(R.id.tvName).performClick();
		toastSays(R.string.multiplayer_requested_failed);
		// After the failed request, the latest dialog is not showing.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

		// Cleared so that the next toastSays can't be satisfied by the failure toast already
		// shown.
		ShadowToast.reset();
		selector.findViewById(R.id.tvRandom).performClick();
		toastSays(R.string.multiplayer_requested_failed);
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchFindsUsersAndTappingOneRequestsAFight() {
		multiplayer(home()).findViewById(R.id.tvSearch).performClick();
		SearchUserActivity search = AppHost.open(SearchUserActivity.class).get();
		EditText text = search.findViewById(R.id.etSearch);
		ListView users = search.findViewById(R.id.lvUserList);

		search.findViewById(R.id.btSearchUser).performClick();
		AppHost.runFor(500);
		// An empty search shows no list at all.
		assertEquals(null, users.getAdapter());

		text.setText("bob@mail.example");
		search.findViewById(R.id.btSearchUser).performClick();
		AppHost.waitUntil(() -> users.getAdapter() != null);
		assertEquals("Bob", users.getAdapter().getItem(0));

		text.setText("NN");
		search.findViewById(R.id.btSearchUser).performClick();
		// The full email address finds the opponent, and "NN" brings up the first user as the
		// first result, before "bo" finds the opponent again.
		AppHost.waitUntil(() -> "Ann".equals(users.getAdapter().getItem(0)));

		text.setText("bo");
		search.findViewById(R.id.btSearchUser).performClick();
		AppHost.waitUntil(() -> "Bob".equals(users.getAdapter().getItem(0)));
		View row = users.getAdapter().getView(0, null, users);
		row.findViewById(R.id.tvName).performClick();
		toastSays(R.string.multiplayer_requested_ok);
		HomeActivity home = AppHost.open(HomeActivity.class).get();
		assertEquals("Bob;", rows(home.getWindow().getDecorView(), R.id.lvFightsWaiting, 1));
	}

	/** The ten questions and the current one of a stored round. */
	private static int[] storedRound(int fightId) {
		SQLiteDatabase db = new GameOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT current_question, question1, question2, question3, question4, question5,"
				+ " question6, question7, question8, question9, question10 FROM fight WHERE fight_id = ?",
				new String[] { String.valueOf(fightId) });
		// Index 0 is current_question and indexes 1 to 10 are the ten question columns; if no row
		// exists for the fight, every entry stays 0.
		int[] round = new int[11];
		if (cursor.moveToFirst())
			for (int i = 0; i < 11; i++)
				round[i] = cursor.getInt(i);
		cursor.close();
		db.close();
		return round;
	}

	@Test
	public void acceptedChallengeIsPlayedAsARoundOfTenQuestions() throws Exception {
		// The opponent challenges the user, and the fight id is taken from the first entry of the
		// opponent's own list.
		new WSQuizNewFight().request(ANN, bob());
		int fightId = new WSQuizFightsList().request(bob()).getList().get(0).getFightId();
		HomeActivity home = home();
		View screen = home.getWindow().getDecorView();
		assertEquals("Bob;", rows(screen, R.id.lvFightsNew, 1));
		((LinearLayout) home.findViewById(R.id.lvFightsNew)).getChildAt(0).performClick();
		toastSays(R.string.multiplayer_requested_ok);
		assertEquals("Bob;", rows(screen, R.id.lvFightsMyTurn, 1));

		((LinearLayout) home.findViewById(R.id.lvFightsMyTurn)).getChildAt(0).performClick();
		ActivityController<LevelActivity> level = AppHost.open(LevelActivity.class);
		assertTrue(StaticGame.isMultiplayerMode());
		// Before any answer, the stored round points at question 0, and the first question shown
		// is the row's question1.
		int[] round = storedRound(fightId);
		assertEquals(0, round[0]);
		ArcadeTest.waitForQuestion(level.get());
		assertEquals(round[1], StaticGame.CurrentQuestion.getLevel());
		ArcadeTest.answer(level.get(), true);
		// Destroying the level after one answer stores the progress: current_question becomes 1,
		// and reopening the fight shows question2.
		level.pause().stop().destroy();
		assertEquals(1, storedRound(fightId)[0]);

		((LinearLayout) home.findViewById(R.id.lvFightsMyTurn)).getChildAt(0).performClick();
		LevelActivity resumed = AppHost.open(LevelActivity.class).get();
		ArcadeTest.waitForQuestion(resumed);
		assertEquals(round[2], StaticGame.CurrentQuestion.getLevel());
		resumed.findViewById(R.id.btNext).performClick();
		// Next is pressed on the resumed question and nine answers follow; the dialog's count of
		// right answers is 1 before the break + 5 true entries = 6.
		ArcadeTest.playQuestions(resumed, true, false, true, false, true, false, true, false, true);

		AlertDialog finished = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(resumed.getString(R.string.round_finished), shadowOf(finished).getTitle());
		assertEquals(resumed.getString(R.string.round_correct_responses) + " 6", shadowOf(finished).getMessage());
		finished.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HomeActivity back = AppHost.open(HomeActivity.class).get();
		assertEquals("Bob;", rows(back.getWindow().getDecorView(), R.id.lvFightsOpponentTurn, 1));
		// Through the web service, the opponent sees the user's score of 6 in round 1.
		QuizFight seenByBob = new WSQuizFightsList().request(bob()).getList().get(0);
		assertEquals(6, seenByBob.getOpponentScore());
		assertEquals(1, seenByBob.getOpponentRound());
	}

	/** A fight that Ann and Bob have both played to the end, with these round scores. */
	private static void playedFight(int annScore, int bobScore) throws Exception {
		// The first user also gets a token of its own, so both sides of the fight can be played
		// without the app.
		String ann = new WSUserLogin().request("ann", "secret").getToken();
		new WSQuizNewFight().request(BOB, ann);
		new WSQuizNewFight().request(ANN, bob());
		// The fight id is the first entry of the first user's list; each of the three rounds
		// submits the first user's score, then the opponent's.
		int fightId = new WSQuizFightsList().request(ann).getList().get(0).getFightId();
		for (int round = 0; round < 3; round++) {
			new WSQuizSubmitFightRound().request(fightId, annScore, ann);
			new WSQuizSubmitFightRound().request(fightId, bobScore, bob());
		}
	}

	@Test
	public void finishedFightsShowWhoWonAndCanBePlayedAgain() throws Exception {
		// Round scores of 7 against 5, 4 against 6 and 5 against 5 give the user a win, a loss and
		// a draw, created in that order.
		playedFight(7, 5);
		playedFight(4, 6);
		playedFight(5, 5);
		HomeActivity home = home();
		String win = home.getString(R.string.win) + " " + Integer.toHexString(home.getResources().getColor(R.color.user_game));
		String lost = home.getString(R.string.lost) + " " + Integer.toHexString(home.getResources().getColor(R.color.opponent_game));
		String draw = home.getString(R.string.draw) + " " + Integer.toHexString(home.getResources().getColor(R.color.draw));
		// The recent section holds the two latest fights, newest first: the draw, then the loss;
		// each result has its own colour resource, compared in hex.
		assertEquals("Bob " + draw + ";Bob " + lost + ";", rows(home.getWindow().getDecorView(), R.id.lvFightsRecentlyFinished, 2));

		multiplayer(home).findViewById(R.id.tvFightsFinished).performClick();
		FightsFinishedActivity finished = AppHost.open(FightsFinishedActivity.class).get();
		// The full finished list holds all three, with the win last.
		assertEquals("Bob " + draw + ";Bob " + lost + ";Bob " + win + ";",
				rows(finished.getWindow().getDecorView(), R.id.lvFightsFinished, 3));

		((LinearLayout) home.findViewById(R.id.lvFightsRecentlyFinished)).getChildAt(0).performClick();
		// Tapping the recent draw offers to play again, and accepting requests a new fight that
		// shows as waiting.
		AlertDialog playAgain = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.play_again), shadowOf(playAgain).getTitle());
		playAgain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toastSays(R.string.multiplayer_requested_ok);
		assertEquals("Bob;", rows(home.getWindow().getDecorView(), R.id.lvFightsWaiting, 1));
	}
}
