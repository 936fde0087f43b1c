/*
 * Drives the arcade game end to end on Robolectric, against the game server that AppHost starts
 * before and stops after each test. Helpers seed the local game table, walk from the home screen
 * through the level selector into a level, and answer questions by matching option texts against
 * StaticGame.CurrentQuestion. Other helpers read the score from the screen or the stored game back
 * from SQLite. The tests trace scoring at level 1 (+3 right, -2 wrong, +20 for passing), the
 * six-of-ten pass mark, persistence across an app restart, the end of the game after level 30, the
 * four wild cards and the ad view. Most steps wait through AppHost.waitUntil for the views to
 * change, rather than asserting right after a click.
 */
package com.evvovio.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvovio.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Arcade play: the level selector, questions, scoring, passing and failing a level, the game
 * database, wild cards and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcadeTest {

	/**
	 * The four answer buttons, in screen order; option() and the fifty-fifty check scan them.
	 */
	static final int[] OPTIONS = { R.id.rbOption1, R.id.rbOption2, R.id.rbOption3, R.id.rbOption4 };

	@Before
	public void startServer() throws Exception {
		// Passes true; the test that expects no ads stops the host and starts it again with false
		// instead.
		AppHost.start(true);
	}

	@After
	public void stopServer() {
		AppHost.stop();
	}

	/** Stores a score and a reached level as an earlier game would have left them. */
	static void storeGame(int score, int reachedLevel) {
		SQLiteDatabase db = new GameOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Has no WHERE clause, so every row of the game table gets this score and reached level;
		// tests call it before building any activity.
		db.execSQL("UPDATE game SET score = ?, reached_level = ?", new Object[] { score, reachedLevel });
		db.close();
	}

	/** Opens the level selector from the home screen and the given level from it. */
	static ActivityController<LevelActivity> playLevel(int level) {
		// Building with setup() runs HomeActivity through create, start and resume before the
		// arcade button is clicked.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btArcade).performClick();
		LevelSelectorActivity selector = AppHost.open(LevelSelectorActivity.class).get();
		// Levels above the stored reached level are disabled in the selector (see the level-one
		// test), so callers that open level 5 or 30 store a reached level first.
		selector.findViewById(getButtonId(level)).performClick();
		ActivityController<LevelActivity> screen = AppHost.open(LevelActivity.class);
		waitForQuestion(screen.get());
		return screen;
	}

	static int getButtonId(int level) {
		// Looks the button up by resource name, btLevel1, btLevel2 and so on; getIdentifier
		// returns 0 for a name that doesn't exist.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier("btLevel" + level, "id", "com.evvovio.quiz");
	}

	static void waitForQuestion(LevelActivity screen) {
		// A question is ready when the options are shown and the previous answer panel is gone;
		// checking both keeps callers from acting on the old question's screen.
		AppHost.waitUntil(() -> screen.findViewById(R.id.layoutOptions).getVisibility() == View.VISIBLE
				&& screen.findViewById(R.id.layoutAnswerInfo).getVisibility() == View.GONE);
	}

	static RadioButton option(LevelActivity screen, boolean right) {
		String rightName = StaticGame.CurrentQuestion.getRightOptionName();
		for (int id : OPTIONS) {
			RadioButton button = screen.findViewById(id);
			// With right true this returns the option whose text is the right option's name, and
			// with right false the first other option in screen order; if none fits, the
			// AssertionError below is thrown.
			if (button.getText().toString().equals(rightName) == right)
				return button;
		}
		throw new AssertionError("No such option");
	}

	/** Answers the question on screen and waits for the answer panel. */
	static void answer(LevelActivity screen, boolean right) {
		option(screen, right).performClick();
		AppHost.waitUntil(() -> screen.findViewById(R.id.layoutAnswerInfo).getVisibility() == View.VISIBLE);
	}

	/** Taps the view as a finger does, which a disabled view ignores. */
	static void tap(View view) {
		// Both events share one timestamp and the point (1, 1) inside the view; the up event
		// following the down is what an enabled view turns into a click.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static int score(LevelActivity screen) {
		// Reads the score as the screen shows it, so it throws NumberFormatException if the label
		// is not a plain integer.
		return Integer.parseInt(((TextView) screen.findViewById(R.id.tvScore)).getText().toString());
	}

	/** Answers the ten questions of the level with the given answers, pressing Next after each. */
	static void playQuestions(LevelActivity screen, boolean... rights) {
		for (boolean right : rights) {
			answer(screen, right);
			screen.findViewById(R.id.btNext).performClick();
			// The wait is skipped when no question is current or the game reports the last
			// question, because the level then ends in a dialog or on another screen instead of a
			// new question.
			if (StaticGame.CurrentQuestion != null && !StaticGame.isLastQuestion())
				waitForQuestion(screen);
		}
	}

	@Test
	public void levelOnePassesWithSixRightAnswersAndIsStored() throws Exception {
		// Score 0 and reached level 0 leave only level 1 open, and let the first wrong answer show
		// that the score does not go below zero.
		storeGame(0, 0);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btArcade).performClick();
		LevelSelectorActivity selector = AppHost.open(LevelSelectorActivity.class).get();
		assertTrue(selector.findViewById(R.id.btLevel1).isEnabled());
		assertFalse(selector.findViewById(R.id.btLevel2).isEnabled());
		selector.findViewById(R.id.btLevel1).performClick();
		ActivityController<LevelActivity> controller = AppHost.open(LevelActivity.class);
		LevelActivity screen = controller.get();
		waitForQuestion(screen);

		assertEquals(1, StaticGame.CurrentQuestion.getLevel());
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivCity)).getDrawable();
		assertEquals(320, picture.getBitmap().getWidth());
		for (int id : OPTIONS)
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());

		answer(screen, false);
		// A wrong answer at score 0 leaves 0, not -2.
		assertEquals(0, score(screen));
		screen.findViewById(R.id.btNext).performClick();
		waitForQuestion(screen);
		option(screen, true).performClick();
		// A second answer tapped before this one shows counts for nothing
		tap(option(screen, false));
		AppHost.waitUntil(() -> screen.findViewById(R.id.layoutAnswerInfo).getVisibility() == View.VISIBLE);
		// Only the first tapped answer counted: 0 + 3 = 3, and the panel names the right option.
		assertEquals(3, score(screen));
		assertEquals(StaticGame.CurrentQuestion.getRightOptionName(), ((TextView) screen.findViewById(R.id.selectedAnswer)).getText().toString());
		screen.findViewById(R.id.btNext).performClick();
		waitForQuestion(screen);
		answer(screen, false);
		// A wrong answer after 3 gives 3 - 2 = 1.
		assertEquals(1, score(screen));
		screen.findViewById(R.id.btNext).performClick();
		waitForQuestion(screen);

		// Questions 4 to 10 bring five right and two wrong, so six of the ten answers are right,
		// which passes level 1.
		playQuestions(screen, true, true, true, true, true, false, false);
		AppHost.waitUntil(() -> StaticGame.getLevel() == 2);
		// 1 after three questions, + 15 for five right, - 4 for two wrong, + 20 for passing the
		// level = 32.
		assertEquals(1 + 5 * 3 - 2 - 2 + 20, StaticGame.getScore());
		assertEquals(screen.getString(R.string.level_succeed_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		waitForQuestion(screen);
		// Level 2 starts at question 11, right after the ten of level 1; by the same step, level
		// 30 starts at 291 below.
		assertEquals(11, StaticGame.CurrentQuestion.getLevel());

		// The game table is checked only after pause and stop, and the wait allows the write to
		// land after they return.
		controller.pause().stop();
		AppHost.waitUntil(() -> storedGame()[1] == 2);
		assertEquals(StaticGame.getScore(), storedGame()[0]);

		// After the restart, the selector and StaticGame must come from the stored game: level 2
		// is open, level 3 is not, and the score is still 32.
		AppHost.restartApp();
		LevelSelectorActivity reopened = Robolectric.buildActivity(LevelSelectorActivity.class).setup().get();
		assertTrue(reopened.findViewById(R.id.btLevel2).isEnabled());
		assertFalse(reopened.findViewById(R.id.btLevel3).isEnabled());
		assertEquals(1 + 5 * 3 - 2 - 2 + 20, StaticGame.getScore());
		// Setting the level back to 1 lets the pass flag of the level already played be checked.
		StaticGame.setLevel(1);
		assertTrue(StaticGame.isCurrentLevelPassed());
	}

	/** The stored score and reached level. */
	static int[] storedGame() {
		SQLiteDatabase db = new GameOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT score, reached_level FROM game", null);
		cursor.moveToFirst();
		// Only the first row of the game table is read; the columns come in the SELECT's order,
		// score first, then reached_level.
		int[] game = { cursor.getInt(0), cursor.getInt(1) };
		cursor.close();
		db.close();
		return game;
	}

	@Test
	public void levelFailsWithFiveRightAnswersAndGoesBackToTheSelector() {
		LevelActivity screen = playLevel(1).get();
		// Five right and five wrong is one short of the six needed to pass.
		playQuestions(screen, true, false, true, false, true, false, true, false, true, false);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.level_failed_dialog_title), shadowOf(failed).getTitle());
		// Failing leaves the game at level 1, and the dialog's positive button leads back to the
		// level selector.
		assertEquals(1, StaticGame.getLevel());
		failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.open(LevelSelectorActivity.class);
	}

	@Test
	public void passingLevelThirtyFinishesTheGame() {
		storeGame(100, 30);
		LevelActivity screen = playLevel(30).get();
		// Level 30 begins at question (30 - 1) × 10 + 1 = 291.
		assertEquals(291, StaticGame.CurrentQuestion.getLevel());
		// Ten right answers pass the last level, and the finish screen opens in place of a level
		// dialog.
		playQuestions(screen, true, true, true, true, true, true, true, true, true, true);
		GameFinishActivity finished = AppHost.open(GameFinishActivity.class).get();
		assertTrue(((TextView) finished.findViewById(R.id.tvGameFinished)).getText().toString()
				.startsWith(finished.getString(R.string.game_succeed)));

		finished.findViewById(R.id.btGameFinishedGooglePlay).performClick();
		// The store button starts a market: intent for the app's package; the share button starts
		// a chooser whose wrapped intent carries the store page address as text.
		assertEquals("market://details?id=com.evvovio.quiz", shadowOf(finished).getNextStartedActivity().getDataString());
		finished.findViewById(R.id.btGameFinishedFacebook).performClick();
		Intent shared = shadowOf(finished).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.evvovio.quiz", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void wildCardsAreLockedBelowTheirLevel() {
		LevelActivity screen = playLevel(1).get();
		// Each row holds a card's button, the title of the dialog it opens at level 1, and the
		// text that dialog must contain.
		int[][] cards = { { R.id.sl_bottombar_hint, R.string.hint_dialog_title, R.string.hint_locked_desc },
				{ R.id.sl_bottombar_fifty, R.string.fifty_dialog_title, R.string.fifty_locked_desc },
				{ R.id.sl_bottombar_solve, R.string.solve_dialog_title, R.string.solve_locked_desc },
				{ R.id.sl_bottombar_clock, R.string.clock_dialog_title, R.string.clock_locked_desc } };
		for (int[] card : cards) {
			screen.findViewById(card[0]).performClick();
			AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(screen.getString(card[1]), shadowOf(locked).getTitle());
			// The locked text sits in the dialog's custom view, so the search runs there rather
			// than on a message.
			assertTrue(shadowOf(locked).getView() != null && containsText(shadowOf(locked).getView(), screen.getString(card[2])));
			locked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppHost.runFor(50);
		}
		// Locked cards cost nothing: the score stays 0.
		assertEquals(0, StaticGame.getScore());
	}

	static boolean containsText(View view, String text) {
		// A depth-first search: a TextView counts only on an exact text match, a ViewGroup counts
		// if any child does, and any other view never counts.
		if (view instanceof TextView)
			return ((TextView) view).getText().toString().equals(text);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				if (containsText(((android.view.ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void wildCardsAreRefusedWithoutCredit() {
		// At level 5 with score 0, each card is refused with the not-enough-credit dialog instead
		// of the locked one.
		storeGame(0, 5);
		LevelActivity screen = playLevel(5).get();
		for (int card : new int[] { R.id.sl_bottombar_hint, R.id.sl_bottombar_fifty, R.id.sl_bottombar_solve, R.id.sl_bottombar_clock }) {
			screen.findViewById(card).performClick();
			AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(screen.getString(R.string.not_enough_credit_title), shadowOf(refused).getTitle());
			refused.dismiss();
			// Clearing the shadow's record makes the next getLatestAlertDialog return the next
			// card's dialog rather than this one.
			ShadowAlertDialog.reset();
		}
		assertEquals(0, StaticGame.getScore());
	}

	@Test
	public void wildCardsHelpAndTakeTheirCost() {
		// A score of 500 pays for all four cards; each step below checks what a card does and what
		// it costs: the hint 30, the fifty-fifty 50 and the clock 20.
		storeGame(500, 5);
		LevelActivity screen = playLevel(5).get();
		TextView clock = screen.findViewById(R.id.tvClock);
		// Waits for the countdown to move off its start value, so the later check that the clock
		// stopped compares against a running clock.
		AppHost.waitUntil(() -> !clock.getText().toString().equals("00:30"));

		screen.findViewById(R.id.sl_bottombar_hint).performClick();
		TextView hint = screen.findViewById(R.id.tvHintText);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// The hint shows the right option's country.
		assertEquals(StaticGame.CurrentQuestion.getRightOptionCountry(), hint.getText().toString());
		assertEquals(470, StaticGame.getScore());

		screen.findViewById(R.id.sl_bottombar_fifty).performClick();
		// The fifty-fifty must blank and disable exactly two options while the right one stays
		// enabled.
		int blank = 0;
		for (int id : OPTIONS) {
			RadioButton button = screen.findViewById(id);
			if (!button.isEnabled() && button.getText().length() == 0)
				blank++;
		}
		assertEquals(2, blank);
		assertTrue(option(screen, true).isEnabled());
		assertEquals(420, StaticGame.getScore());

		screen.findViewById(R.id.sl_bottombar_clock).performClick();
		assertTrue(StaticGame.isCountDownStopped());
		String stopped = clock.getText().toString();
		// 2.5 seconds pass after the clock card is used, and the shown time must not change.
		AppHost.runFor(2500);
		assertEquals(stopped, clock.getText().toString());
		assertEquals(400, StaticGame.getScore());

		screen.findViewById(R.id.sl_bottombar_solve).performClick();
		// Solve checks the right option itself and disables its own button.
		assertTrue(option(screen, true).isChecked());
		assertFalse(((Button) screen.findViewById(R.id.sl_bottombar_solve)).isEnabled());
		AppHost.waitUntil(() -> screen.findViewById(R.id.layoutAnswerInfo).getVisibility() == View.VISIBLE);
		// Solve starts from 400, and the assertion accepts any final score from 301 to 320 instead
		// of one value.
		assertTrue(StaticGame.getScore() > 300 && StaticGame.getScore() <= 320);
	}

	private static Object showAdsSetting() throws Exception {
		// ShowAds is a private static field of StaticApi, so it is read by reflection; the ad
		// tests wait until it is no longer null before checking the ad view.
		Field setting = StaticApi.class.getDeclaredField("ShowAds");
		setting.setAccessible(true);
		return setting.get(null);
	}

	@Test
	public void adsLoadWhenTheServerTurnsThemOn() throws Exception {
		storeGame(0, 1);
		ActivityController<LevelActivity> controller = playLevel(1);
		LevelActivity screen = controller.get();
		AppHost.waitUntil(() -> { try { return showAdsSetting() != null; } catch (Exception e) { throw new AssertionError(e); } });
		// The ad view has no background yet; only after the activity is paused and resumed must it
		// have one.
		assertNull(screen.findViewById(R.id.ad).getBackground());
		controller.pause().resume();
		assertNotNull(screen.findViewById(R.id.ad).getBackground());
	}

	@Test
	public void adsDoNotLoadWhenTheServerTurnsThemOff() throws Exception {
		AppHost.stop();
		// The host is restarted with false, the flag that the ads-on test passes as true.
		AppHost.start(false);
		ActivityController<LevelActivity> controller = playLevel(1);
		LevelActivity screen = controller.get();
		AppHost.waitUntil(() -> { try { return showAdsSetting() != null; } catch (Exception e) { throw new AssertionError(e); } });
		controller.pause().resume();
		assertNull(screen.findViewById(R.id.ad).getBackground());
	}
}
