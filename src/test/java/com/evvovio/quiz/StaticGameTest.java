/*
 * Drives StaticGame's arcade rules directly, with no server or screen, from the initial static
 * state that AppHost.restartApp restores before each test. The answer helper records one answer at
 * time 20, to a question that is taken both as the current question's level and as the arcade's
 * last question.
 */
package com.evvovio.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvovio.AppHost;
import com.evvovio.api.bom.QuizLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The arcade rules that the level screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticGameTest {

	@Before
	public void newGame() throws Exception {
		AppHost.restartApp();
	}

	private static void answer(int question, boolean right) {
		QuizLevel level = new QuizLevel();
		level.setLevel(question);
		StaticGame.CurrentQuestion = level;
		StaticGame.setArcadeLastQuestion(question);
		StaticGame.trackResponse(right, 20);
	}

	@Test
	public void rightAnswersScoreMoreOnHigherLevelsUpToTwenty() {
		StaticGame.setLevel(1);
		StaticGame.updateScoreSuccessLevel(30);
		assertEquals(3, StaticGame.getScore());
		StaticGame.setLevel(4);
		StaticGame.updateScoreSuccessLevel(15);
		// Level 1 at 30 adds 3 and level 4 at 15 adds 7; level 12 at 30 is expected to add 20, the
		// cap that the test's name gives.
		assertEquals(3 + 4 * 15 / 10 + 1, StaticGame.getScore());
		StaticGame.setLevel(12);
		StaticGame.updateScoreSuccessLevel(30);
		assertEquals(3 + 7 + 20, StaticGame.getScore());
	}

	@Test
	public void higherLevelsNeedMoreRightAnswersToPass() {
		int[][] levels = { { 5, 6 }, { 6, 7 }, { 10, 7 }, { 11, 8 } };
		for (int[] level : levels) {
			StaticGame.setLevel(level[0]);
			int first = (level[0] - 1) * 10 + 1;
			// Each level gets one right answer fewer than it needs, such as 5 right among
			// questions 41 to 50 for level 5, so it fails; answering question 50 again, right,
			// then passes it.
			for (int i = 0; i < 10; i++)
				answer(first + i, i < level[1] - 1);
			assertFalse(StaticGame.isCurrentLevelPassed());
			answer(first + 9, true);
			assertTrue(StaticGame.isCurrentLevelPassed());
		}
	}

	@Test
	public void aLevelIsPlayedOnFromItsLastAnswerAndEndsOnItsTenthQuestion() {
		StaticGame.setLevel(3);
		// Level 3 starts at (3 - 1) * 10 + 1 = 21, and question 30 is its tenth.
		assertEquals(21, StaticGame.getNextQuestionNum());
		answer(24, true);
		assertEquals(25, StaticGame.getNextQuestionNum());
		assertFalse(StaticGame.isLastQuestion());
		answer(30, true);
		assertTrue(StaticGame.isLastQuestion());
		StaticGame.setLevel(2);
		assertEquals(11, StaticGame.getNextQuestionNum());
	}
}
