/*
 * Keeps all of the quiz game's process-wide state in static fields: arcade progress (score,
 * current and highest level, per-question answer times), the current multiplayer round (ten
 * question numbers and answers for one fight), a cached login token, and a reference-counted
 * loading dialog. The UI records each answer with trackResponse and then calls onRoundFinished. In
 * arcade mode that counts the level's correct answers and either advances Level or reports failure
 * through OnLevelFinishedListener, while combos and similar events go to OnGameEvent. Arcade
 * progress is read from and written to SQLite under GameOpenHelper.Lock, optionally on AsyncTasks,
 * and multiplayer rounds sit in a "fight" table so an unfinished round can be resumed.
 */
package com.evvovio.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gcm.GCMRegistrar;
import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.QuizFight;
import com.evvovio.api.bom.QuizLevel;
import com.evvovio.api.bom.UserToken;
import com.evvovio.api.serviceinterface.EvvovioServiceInterface;
import com.evvovio.user.LoginActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StaticGame {
	
	/**
	 * Question being shown; its getLevel() is used as the overall question number (1-based), from
	 * which getCurrentLevel derives the level and trackResponse picks the Responses slot.
	 */
	public static QuizLevel CurrentQuestion = null;
	/**
	 * Number of the last completed question in the level being replayed; getNextQuestionFromLevel
	 * resumes at this value plus one.
	 */
	private static int ArcadeModeLastQuestion = 0;
	private static enum Mode {ARCADE, MULTYPLAYER};
	private static Mode Playing = Mode.ARCADE;
	
	// Arcade mode related data
	private static int Score = 0;
	private static int Level = 1;
	private static int MaxLevel = 0;
	private static int QuestionsPerLevel = 10;
	private static int FinalLevel = 30;
	/**
	 * Stored for wrong answers. A correct answer stores at least 1 because trackResponse raises 0
	 * seconds to 1, so the two cases never share a value.
	 */
	private static int FailedResponseValue = -1;
	/**
	 * Indexed by question number 1..300 (10*30), so it has 301 slots and slot 0 is unused. Slots
	 * never written hold 0, and only -1 counts as a failure in isCurrentLevelPassed.
	 */
	private static int[] Responses = new int[QuestionsPerLevel*FinalLevel+1];
	private static String Language;
	private static OnLevelFinishedListener onLevelFinishedListener = null;
	private static OnGameEvent onGameEventListener = null;
	/**
	 * The joker flag and the UI counter are separate so a joker pause and nested UI pauses don't
	 * undo each other; the countdown is stopped while either is active.
	 */
	private static boolean TimerStopedByJoker = false;
	private static int TimerStopedByUI = 0;
	private static boolean DBSync = false;
	private static OnUserLogged onUserLoggedListener = null;
	private static String[] UserData;
	/**
	 * Number of showLoading calls not yet matched by hideLoading; the dialog exists only while
	 * this is above zero.
	 */
	private static int loadingDialogRequests = 0;
	private static ProgressDialog dialog;
	private static OnFightStatusChanged onFightStatusChangedListener = null;

	// Multiplayer mode related data
	private static int MplyCurrentFight;
	/**
	 * Upper bound for random multiplayer question numbers, which are drawn in 1..453.
	 */
	private static int MplyAvailableQuestions = 453;
	private static int[] MplyResponses = new int[QuestionsPerLevel];
	/**
	 * Index of the next answer slot in the round; it equals MplyResponsesPerRound once all ten
	 * answers are recorded.
	 */
	private static int MplyResponseNum = 0;
	private static int MplyResponsesPerRound = QuestionsPerLevel;
	private static int[] MplyRoundQuestions = new int[QuestionsPerLevel];
	/**
	 * Set by commitEndOfRound; saveMultiplayer deletes the stored round when true and saves
	 * progress when false.
	 */
	private static Boolean MplyEndOfRoundCommited = false;
	
	// Control variable to disable showing Loading dialogs when needed
	public static boolean showProgressDialog = true;
	
	/**
	 * Token and the time it was received; getCachedValidAuthToken reuses them for under five
	 * minutes.
	 */
	private static String AuthToken = null;
	private static Date AuthTokenTime = null;
	/**
	 * Consecutive correct answers in either mode, reset to 0 by any wrong answer.
	 */
	private static int Combo = 0;
	
	private static ArrayList<QuizFight> Fights = null;
	
	public static void initialize() {
	}
	
	/**
	 * Caches the default locale's language on first use, so later locale changes are not seen;
	 * "ca" is stored as "cat" and that value is what question fetching and wiki URLs use.
	 */
	public static String getLanguage() {
		if(Language == null) {	
			Language = Locale.getDefault().getLanguage();
			if (Language.equals("ca")) Language = "cat";
		}
		return Language;

	}
	
	public static int getTotalQuestions() {
		return QuestionsPerLevel*FinalLevel;
	}
	
	public static int getCurrentQuestion() {
		// Falls back to 1 when no question is set, while getCurrentLevel falls back to 0 in the
		// same case.
		return (CurrentQuestion != null) ? CurrentQuestion.getLevel() : 1;
	}
	
	/**
	 * Must run before getNextQuestionNum in multiplayer. It first tries to resume the fight's
	 * stored round; otherwise it draws ten distinct question numbers, requests each one from
	 * LevelFetcher as it is drawn, and stores the round immediately so that reopening the fight
	 * yields the same questions.
	 */
	public static void setMultiplayerMode( Context iContext, int iCurrentFight ) {
		Playing = Mode.MULTYPLAYER;
		MplyEndOfRoundCommited = false;
		MplyCurrentFight = iCurrentFight;
		if (!readRoundFromDb(iContext, iCurrentFight)) {
			Log.i("StaticGame::setMultiplayerMode", "MULTIPLAYER: new round");
			MplyResponses = new int[QuestionsPerLevel];
			MplyResponseNum = 0;
			MplyRoundQuestions = new int[QuestionsPerLevel];
		    for( int round=0; round<QuestionsPerLevel; round++ ) {
	  			int aQuestion = 0;
	  			// Draw again until the question is not already in this round
		    	for( Boolean aInUse = true; aInUse; ) {
			    	aQuestion = new Random().nextInt(MplyAvailableQuestions)+1;
			    	aInUse = false;
			    	for(int j=0; j<round; j++)
			    		if(MplyRoundQuestions[j] == aQuestion)
			    			aInUse = true;
		    	}
		    	MplyRoundQuestions[round] = aQuestion;
		    	StaticApi.LevelFetcher.queryQuizFetchLevel( aQuestion, getLanguage(), null);
		    }
		    writeRoundToDb( iContext, iCurrentFight );
		} else {
			Log.i("StaticGame::setMultiplayerMode", "MULTIPLAYER: join previous round");
		}
	}
	
	/**
	 * After commitEndOfRound the fight's row is deleted, so the next setMultiplayerMode for that
	 * fight draws a new round; otherwise the answers given so far are saved for resuming.
	 */
	public static void saveMultiplayer( Context iContext ) {
		if( MplyEndOfRoundCommited )
			deleteRound( iContext, MplyCurrentFight );
		else
			writeRoundToDb( iContext, MplyCurrentFight );
	}
	
	public static void commitEndOfRound() {
		MplyEndOfRoundCommited = true;
	}
	
	/**
	 * Returns true only when a row for the fight exists, after loading it into MplyResponseNum,
	 * MplyRoundQuestions and MplyResponses; a missing row or a failed query gives false and leaves
	 * the arrays untouched.
	 */
	private static Boolean readRoundFromDb( Context iContext, int iCurrentFight ) {
		GameOpenHelper aDbHelper = new GameOpenHelper( iContext );
		SQLiteDatabase aDb = aDbHelper.getReadableDatabase();
		if( aDb == null ) return false;
		Boolean found = false;
		try {
			Cursor cursor = aDb.query( "fight", 
					new String[] { "current_question",
				               "question1",  "question2",  "question3",  "question4",  "question5",
				               "question6",  "question7",  "question8",  "question9",  "question10",
				               "answer1",    "anwser2",    "answer3",    "answer4",    "answer5",
				               "answer6",    "answer7",    "answer8",    "answer9",    "answer10",
					},
					"fight_id = ?", 
					new String[] { String.valueOf(iCurrentFight) }, null, null, null);
			// Column indices follow the projection order: 0 is current_question, 1..10 are the
			// questions and 11..20 are the answers.
			if( cursor.moveToFirst() ) {
				found = true;
				MplyResponseNum = cursor.getInt( 0 );
				MplyRoundQuestions = new int[10];
				for( int i=0; i<10; i++ )
					MplyRoundQuestions[i] = cursor.getInt( 1+i );
				MplyResponses = new int[10];
				for( int i=0; i<10; i++ )
					MplyResponses[i] = cursor.getInt( 11+i );
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("StaticGame::readRoundFromDb", e.getMessage() + e.getCause());
		} finally {
			aDb.close();
		}
		return found;
	}
	
	/**
	 * Writes all 22 values and keeps one row per fight_id by checking whether a row exists and
	 * then choosing insert or update; errors are only logged.
	 */
	private static void writeRoundToDb( Context iContext, int iCurrentFight ) {
		GameOpenHelper aDbHelper = new GameOpenHelper( iContext );
		SQLiteDatabase aDb = aDbHelper.getReadableDatabase();
		if( aDb == null ) return;
		try {
			ContentValues aContentValues = new ContentValues();
			aContentValues.put("fight_id", iCurrentFight);
			aContentValues.put("current_question", MplyResponseNum);
			aContentValues.put("question1",  MplyRoundQuestions[0]);
			aContentValues.put("question2",  MplyRoundQuestions[1]);
			aContentValues.put("question3",  MplyRoundQuestions[2]);
			aContentValues.put("question4",  MplyRoundQuestions[3]);
			aContentValues.put("question5",  MplyRoundQuestions[4]);
			aContentValues.put("question6",  MplyRoundQuestions[5]);
			aContentValues.put("question7",  MplyRoundQuestions[6]);
			aContentValues.put("question8",  MplyRoundQuestions[7]);
			aContentValues.put("question9",  MplyRoundQuestions[8]);
			aContentValues.put("question10", MplyRoundQuestions[9]);
			aContentValues.put("answer1",    MplyResponses[0]);
			aContentValues.put("anwser2",    MplyResponses[1]);
			aContentValues.put("answer3",    MplyResponses[2]);
			aContentValues.put("answer4",    MplyResponses[3]);
			aContentValues.put("answer5",    MplyResponses[4]);
			aContentValues.put("answer6",    MplyResponses[5]);
			aContentValues.put("answer7",    MplyResponses[6]);
			aContentValues.put("answer8",    MplyResponses[7]);
			aContentValues.put("answer9",    MplyResponses[8]);
			aContentValues.put("answer10",   MplyResponses[9]);
			Cursor aSearchCursor = aDb.query( "fight", 
					new String[] { "fight_id" },
					"fight_id = ?", 
					new String[] { String.valueOf(iCurrentFight) }, null, null, null);
			// The search cursor is closed on both branches before the write is made.
			if( !aSearchCursor.moveToFirst() ) {
				aSearchCursor.close();
				aDb.insert( "fight", null, aContentValues );
			} else {
				aSearchCursor.close();
				aDb.update( "fight", aContentValues, "fight_id = ?", new String[] { String.valueOf(iCurrentFight) });
			}
		} catch (Exception e) {
			Log.w("StaticGame::writeRoundToDb", e.getMessage() + e.getCause());
		} finally {
			aDb.close();
		}
	}
	
	private static void deleteRound( Context iContext, int iCurrentFight ) {
		GameOpenHelper aDbHelper = new GameOpenHelper( iContext );
		SQLiteDatabase aDb = aDbHelper.getReadableDatabase();
		if( aDb == null ) return;
		try {
			aDb.delete( "fight", "fight_id = ?", new String[] { String.valueOf(iCurrentFight) } );
		} catch (Exception e) {
			Log.w("StaticGame::deleteRound", e.getMessage() + e.getCause());
		} finally {
			aDb.close();
		}
	}
	
	public static void setArcadeMode() {
		Playing = Mode.ARCADE;
	}
	
	public static boolean isMultiplayerMode() {
		return (Playing == Mode.MULTYPLAYER);
	}
	
	public static void setArcadeLastQuestion(int iLevelNum) {
		ArcadeModeLastQuestion =iLevelNum;
	}
	
	/**
	 * True for question numbers 321 through 457 inclusive.
	 */
	public static boolean isFlag(int iQuestionNum) {
		return (iQuestionNum >= 321 && iQuestionNum <= 457);
	}
	
	/**
	 * Continuing the level of the current question resumes after the last completed one; any other
	 * level starts at its first question, e.g. Level 3 gives (3-1)*10+1 = 21. A failed level
	 * clears CurrentQuestion, so getCurrentLevel returns 0 and the retry starts at question 21
	 * again.
	 */
	public static int getNextQuestionFromLevel() {
		if (getLevel() == getCurrentLevel()) 
			return ArcadeModeLastQuestion+1; //Question after the last completed one
		else
			return (getLevel()-1)*QuestionsPerLevel+1; //First question of the level
	}
	
	public static int getNextQuestionNum() {
		if( isMultiplayerMode() ) {
			// After the tenth answer MplyResponseNum is 10, so it is clamped to 9 to keep the
			// index in bounds; the tenth question is returned again.
			if( MplyResponseNum == MplyResponsesPerRound )
				MplyResponseNum = MplyResponsesPerRound-1;
			return MplyRoundQuestions[MplyResponseNum];
		} else {
			return getNextQuestionFromLevel();
		}
	}
	
	/**
	 * Multiplayer is finished once all ten answers are recorded. In arcade the last question is
	 * one whose number is a multiple of 10 and above 1, e.g. 20 ends level 2 and 15 does not.
	 * Arcade mode needs CurrentQuestion to be set.
	 */
	public static boolean isLastQuestion() {
		boolean last = true;
		if( isMultiplayerMode() ) {
			if( MplyResponseNum != MplyResponsesPerRound )
				last = false;
		} else {
			if(CurrentQuestion.getLevel()<=1 || CurrentQuestion.getLevel() % QuestionsPerLevel != 0)
				last = false;
		}
		return last;
	}
	
	/**
	 * Stores the time, or -1 on a wrong answer. Multiplayer appends at MplyResponseNum and
	 * advances it, while arcade writes the slot of the current question number. On success at most
	 * one event fires, in priority order: perfect, combo, quick. For example, a third correct
	 * answer in a row at 28 seconds fires onCombo(3) and not onQuick.
	 */
	public static void trackResponse(boolean success, int seconds) {
		if(seconds == 0) seconds = 1;
		int aValue = success ? seconds : FailedResponseValue;
		if( isMultiplayerMode() ) {
			MplyResponses[MplyResponseNum] = aValue;
			MplyResponseNum++;
		} else {
			Responses[getCurrentQuestion()] = aValue;
		}
		Log.i("SECONDS", Integer.toString(seconds));
		if(success) {
			Combo++;
			// isLastQuestion is checked first because unanswered slots still hold 0 and
			// getRoundResponsesSucceeded counts them, so the count is only exact once all ten are
			// answered.
			if( isMultiplayerMode() && isLastQuestion() && getRoundResponsesSucceeded() == MplyResponsesPerRound ) {
				OnPerfect();
			} else if( Combo > 2 ) {
				OnCombo( Combo );
			} else if( seconds >= 27 ) {
				OnQuick();
			}
		} else {
			Combo = 0;
		}
	}
	
	public static int getCurrentLevel() {
		// Maps question numbers to levels in blocks of ten: 1..10 is level 1 and 20 gives
		// (19/10)+1 = 2.
		return (CurrentQuestion != null) ? ((CurrentQuestion.getLevel() - 1)/QuestionsPerLevel) + 1 : 0;
	}
	
	public static int getLevel() {
		return Level;
	}
	
	/**
	 * MaxLevel only grows, so replaying a lower level never reduces the highest level reached.
	 */
	public static void setLevel(int l) {
		Level = l;
		if(Level>MaxLevel) MaxLevel = Level;
	}
	
	/**
	 * Unlock checks run only when advancing from the highest level reached, so each unlock fires
	 * once. Example: MaxLevel 4 and Level 4 becomes 5, which fires the clock unlock; replaying
	 * level 2 to reach 3 fires nothing.
	 */
	public static int addLevel() {
		int current_level = getLevel();
		boolean first_try = (MaxLevel == current_level);
		setLevel(getLevel()+1);
		if(first_try)checkOptionUnlocked();
		return Level;
	}
	
	public static int getScore() {
		return Score;
	}
	
	/**
	 * Counts every slot above -1, including slots still at 0 in a round that is not finished.
	 */
	public static int getRoundResponsesSucceeded() {
		int aValue = 0;
		for( int aRes : MplyResponses )
			if( aRes > FailedResponseValue )
				aValue++;
		return aValue;
	}
	
	public static int getCurrentFightId() {
		return MplyCurrentFight;
	}
	
	public static int getMaxLevel() {
		return MaxLevel;
	}
	
	public static void onRoundFinished() {
		if( isMultiplayerMode() ) {
			OnRoundFinished();
		} else {
			onLevelFinished();
		}
	}
	
	/**
	 * On a pass it adds the level-up bonus, then either reports the win at level 30 or reports the
	 * pass before addLevel, so the listener still sees the old Level. On a failure CurrentQuestion
	 * is cleared so the retry starts at the level's first question.
	 */
	public static void onLevelFinished() {
		if(isCurrentLevelPassed()) {
			updateScoreLevelUp();
			if(gameSucceed()) {
				OnGameSucceed();
			} else {
				OnLevelPassed();
				addLevel();
			}
		} else {
			CurrentQuestion = null;
			OnLevelFailed();
		}
	}
	
	public static boolean gameSucceed() {
		// Level never goes past FinalLevel, because at 30 onLevelFinished reports the win instead
		// of calling addLevel.
		return (Level == FinalLevel);
	}
	
	/**
	 * Counts the non-failed slots in the level's block of ten. For example, Level 12 checks
	 * questions 111..120 and needs 8 of them.
	 */
	public static boolean isCurrentLevelPassed() {
		int curr_level = getLevel();
		
		int first_question_from_level = (curr_level - 1)*QuestionsPerLevel + 1;
		int last_question_from_level = first_question_from_level + QuestionsPerLevel-1;
		int correct_responses_for_level = 0;
		for(int i = first_question_from_level; i<= last_question_from_level; i++) {
			if(Responses[i] != FailedResponseValue) correct_responses_for_level++;
		}
		
		return (correct_responses_for_level >= minimunSuccessResponsesPerLevel());
		
	}
	
	public static int minimunSuccessResponsesPerLevel() {
		// Levels 1-5 need 6 correct answers out of 10, levels 6-10 need 7, and higher levels need
		// 8.
		return (Level <= 5) ? 6 : ((Level <= 10) ? 7 : 8);
	}

	public static void updateScoreFailedLevel() {
		Score = Score - 2;
		// The score is floored at 0, so a failure with fewer than 2 points leaves 0.
		if(Score < 0) Score = 0;
	}
	
	/**
	 * Multiplayer always adds 10 and level 1 adds 3. Higher levels add Level*seconds/10+1 with
	 * integer division, capped at 20: Level 4 at 25 seconds gives 10+1 = 11, and Level 10 at 25
	 * seconds gives 26, capped to 20.
	 */
	public static void updateScoreSuccessLevel(int seconds) {
		if( isMultiplayerMode() ) {
			Score += 10;
		} else if(getLevel() == 1) {
			Score += 3;
		} else if(getLevel() > 1) {
			Score += Math.min(20, (Level*seconds/10) + 1);
		}
	}
	
	public static void updateScoreLevelUp() {
		Score += 20;
	}
	
	public static void updateScoreRatePrize() {
		Score += 500;
	}
	
	/**
	 * Spanish uses the question's own wiki URL when it has one. Every other case builds a
	 * Wikipedia search on the language's subdomain from the right option's name. CurrentQuestion
	 * must be set.
	 */
	public static String getCurrentWikiUrl() {
		String url;
		
		if("es".equals(getLanguage())) {
			url = CurrentQuestion.getWikiUrl();
			if(url == null) {
				url = "http://es.wikipedia.org/w/index.php?search=" + CurrentQuestion.getRightOptionName();
			}
		} else {
			url = "http://" + getLanguage() + ".wikipedia.org/w/index.php?search=" + CurrentQuestion.getRightOptionName();
		}
		
		return url;
	}
	
	public static boolean isAnyWildCardUsable() {
		return (isHintUsable() || isFiftyUsable() 
				|| isSolveUsable() || isClockUsable());
	}
	
	/**
	 * Each wildcard needs both enough score and a highest level at or above its unlock level;
	 * MaxLevel is used, so replaying an earlier level keeps unlocked wildcards available.
	 */
	public static boolean isHintUsable() {
		return (getScore() >= hintValue() && isHintUnlocked());
	}
	
	public static boolean isHintUnlocked() {
		return (getMaxLevel() >= minLevelForUsingHint());
	}
	
	public static int minLevelForUsingHint() {
		return 2;
	}
	
	/**
	 * No floor is applied here, unlike updateScoreFailedLevel, so it relies on isHintUsable having
	 * allowed the spend.
	 */
	public static void updateScoreUsedHint() {
		Score -= hintValue();
	}
	
	public static int hintValue() {
		return 30;
	}
	
	public static boolean isFiftyUsable() {
		// The comparison is strict, unlike hint and solve, so a score of exactly 50 does not allow
		// this wildcard.
		return ((getScore() > fiftyValue()) && isFiftyUnlocked());
	}
	
	public static boolean isFiftyUnlocked() {
		return (getMaxLevel() >= minLevelForUsingFifty());
	}
	
	public static int minLevelForUsingFifty() {
		return 3;
	}
	
	public static void updateScoreUsedFifty() {
		Score -= fiftyValue();
	}
	
	public static int fiftyValue() {
		return 50;
	}
	
	public static boolean isSolveUsable() {
		return (getScore() >= solveValue() && isSolveUnlocked());
	}
	
	public static boolean isSolveUnlocked() {
		return (getMaxLevel() >= minLevelForUsingSolve());
	}
	
	public static int minLevelForUsingSolve() {
		return 4;
	}
	
	public static void updateScoreUsedSolve() {
		Score -= solveValue();
	}
	
	public static int solveValue() {
		return 100;
	}
	
	/**
	 * Used only for the unlock notification in checkOptionUnlocked.
	 */
	public static int minLevelForCountDown() {
		return 2;
	}
	
	public static int minLevelForUsingClock() {
		return 5;
	}
	
	public static boolean isClockUsable() {
		// Strict comparison as with fifty: exactly 20 points is not enough.
		return ((getScore() > clockValue()) && isClockUnlocked());
	}
	
	public static boolean isClockUnlocked() {
		return (getMaxLevel() >= minLevelForUsingClock());
	}
	
	public static void updateScoreUsedClock() {
		Score -= clockValue();
	}
	
	public static int clockValue() {
		return 20;
	}
	
	public static boolean isCountDownStopped() {
		return (TimerStopedByJoker || TimerStopedByUI > 0);
	}
	
	public static void stopCountDownByJocker() {
		TimerStopedByJoker = true;
	}
	
	/**
	 * Each stopCountDownByUI must be matched by one startCountDownByUI for the countdown to
	 * resume.
	 */
	public static void stopCountDownByUI() {
		TimerStopedByUI++;
	}
	
	public static void startCountDownByJocker() {
		TimerStopedByJoker = false;
	}
	
	public static void startCountDownByUI() {
		TimerStopedByUI--;
	}
	
	/**
	 * Compares the newly reached Level with each threshold. Hint and countdown share level 2, so
	 * reaching level 2 fires both; levels 3, 4 and 5 fire fifty, solve and clock. Levels 7, 14 and
	 * 21 also fire the rating prompt.
	 */
	public static void checkOptionUnlocked() {
		if(Level == StaticGame.minLevelForUsingClock()) {
			OnClockOptionUnlocked();
		}
		if(Level == StaticGame.minLevelForUsingSolve()) {
			OnSolveOptionUnlocked();
		}
		if(Level == StaticGame.minLevelForUsingFifty()) {
			OnFiftyOptionUnlocked();
		}
		if(Level == StaticGame.minLevelForCountDown()) {
			OnCountDownUnlocked();
		}
		if(Level == StaticGame.minLevelForUsingHint()) {
			OnHintOptionUnlocked();
		}
		if(Level == 7 || Level == 14 || Level == 21) {
			OnGooglePlayRateTriggered();
		}
	}
	
	/**
	 * Only one listener is held; setting another replaces it, and events raised while none is set
	 * are dropped.
	 */
	public static void setOnLevelFinishedListener(OnLevelFinishedListener listener) {
		onLevelFinishedListener = listener;
	}
	
	private static void OnGameSucceed() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onGameSucceed();
		}
	}
	
	private static void OnLevelPassed() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onLevelPassed();
		}
	}
	
	private static void OnLevelFailed() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onLevelFailed();
		}
	}
	
	private static void OnSolveOptionUnlocked() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onSolveOptionUnlocked();
		}
	}
	
	private static void OnFiftyOptionUnlocked() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onFiftyOptionUnlocked();
		}
	}
	
	private static void OnHintOptionUnlocked() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onHintOptionUnlocked();
		}
	}
	
	private static void OnClockOptionUnlocked() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onClockOptionUnlocked();
		}
	}
	
	private static void OnCountDownUnlocked() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onCountDownUnlocked();
		}
	}
	
	private static void OnGooglePlayRateTriggered() {
		if(onLevelFinishedListener != null) {
			onLevelFinishedListener.onGooglePlayRateTriggered();
		}
	}
	
	private static void OnRoundFinished() {
		if( onLevelFinishedListener != null ) {
			onLevelFinishedListener.onRoundFinished();
		}
	}
	
	public static interface OnLevelFinishedListener {
		public void onRoundFinished();
		public void onLevelPassed();
		public void onLevelFailed();
		public void onGameSucceed();
		public void onSolveOptionUnlocked();
		public void onHintOptionUnlocked();
		public void onFiftyOptionUnlocked();
		public void onClockOptionUnlocked();
		public void onCountDownUnlocked();
		public void onGooglePlayRateTriggered();
	}
	
	/**
	 * Same single-listener rule as the level listener.
	 */
	public static void setOnGameEventListener(OnGameEvent listener) {
		onGameEventListener = listener;
	}
	
	private static void OnCombo( int iCombo ) {
		if(onGameEventListener != null) {
			onGameEventListener.onCombo( iCombo );
		}
	}
	
	private static void OnPerfect() {
		if(onGameEventListener != null) {
			onGameEventListener.onPerfect();
		}
	}
	
	private static void OnQuick() {
		if(onGameEventListener != null) {
			onGameEventListener.onQuick();
		}
	}
	
	public static interface OnGameEvent {
		public void onCombo( int iCombo );
		public void onPerfect();
		public void onQuick();
	}
	
	/**
	 * Loads on an AsyncTask; isDBInitialized becomes true only after the load finishes without an
	 * exception.
	 */
	public static void initFromDBAsynchronous(Context context) {
		ReadFromDBAsynchronous reader = new ReadFromDBAsynchronous();
		reader.execute(context);
	}
	
	public static void initFromDBSynchronous(Context context) {
		loadDataFromDatabase(context);
	}
	
	/**
	 * Holds GameOpenHelper.Lock so it never interleaves with the writes or the credential access.
	 * It reads the first game row into Score and MaxLevel, leaving Level unchanged, then fills
	 * Responses by question number. Any exception is logged and leaves DBSync false.
	 */
	private static void loadDataFromDatabase(Context context) {
		synchronized (GameOpenHelper.Lock) {
			GameOpenHelper dbh = new GameOpenHelper(context);
			SQLiteDatabase db = dbh.getReadableDatabase();
			if (db == null) return;
			try {
				Cursor cursor = db.query( dbh.getGameTableName(), 
						new String[] { "score","reached_level" }, 
						null, null, null, null, null);
				if (cursor.moveToFirst()) {
					Score = cursor.getInt(0);
					MaxLevel = cursor.getInt(1);
				}
				cursor.close();
				    
			    cursor = db.query( dbh.getArcadeResponsesTableName(), 
						new String[] { "question", "time" }, 
						null, null, null, null, null);
			    if (cursor.moveToFirst()) {
			    	do {
			    		Responses[cursor.getInt(0)] = cursor.getInt(1);
			    	} while(cursor.moveToNext());
			    }
			    cursor.close();
			    DBSync = true;
			} catch (Exception e) {
				Log.e("GameDatabase:Exception", e.getMessage() + e.getCause());
				return;
			} finally {
				db.close();
			}
		}
	}
	
	public static void saveToDBAsynchronous(Context context) {
		WriteIntoDBAsynchronous writer = new WriteIntoDBAsynchronous();
		writer.execute(context);
	}
	
	/**
	 * Sets score and reached_level on every row of the game table, since the statement has no
	 * WHERE clause. It then updates the times of questions 1..MaxLevel*10, e.g. 1..30 for MaxLevel
	 * 3. Only UPDATE is used, so response rows must already exist, and failed answers are skipped,
	 * leaving any earlier stored time in place.
	 */
	private static void writeDataIntoDatabase(Context context) {
		synchronized (GameOpenHelper.Lock) {
			GameOpenHelper dbh = new GameOpenHelper(context);
			SQLiteDatabase db = dbh.getWritableDatabase();
			if (db == null) return;
			try {
				db.execSQL("UPDATE " + dbh.getGameTableName() + 
						" SET score = " + Score + " , reached_level = " + MaxLevel);
				int total = getMaxLevel() * QuestionsPerLevel;
				for (int i=1; i<= total; i++) {
					if (Responses[i] != FailedResponseValue) {
						db.execSQL("UPDATE " + dbh.getArcadeResponsesTableName() + 
								" SET time = " + Responses[i] + 
								" WHERE question = " + Integer.toString(i));
					}
				}
			} catch (Exception e) {
				Log.w("GameDatabase:Exception", e.getMessage() + e.getCause());
				return;
			} finally {
					db.close();
			}
		}
	}
	
	private static class ReadFromDBAsynchronous extends AsyncTask<Context, Void, Void> {
		@Override
		protected Void doInBackground(Context... context) {
			// The Context passed to execute arrives as the single element of the varargs array.
			loadDataFromDatabase(context[0]);
			return null;
		}
	}
	
	private static class WriteIntoDBAsynchronous extends AsyncTask<Context, Void, Void> {
		@Override
		protected Void doInBackground(Context... context) {
			writeDataIntoDatabase(context[0]);
			return null;
		}
	}
	
	public static boolean isDBInitialized() {
		return DBSync;
	}
	
	public static void triggerUserLoggedEvent(String aAuthToken) {
		if (onUserLoggedListener != null) {
			   onUserLoggedListener.onLoginSucceed(aAuthToken);
		}
	}
	
	/**
	 * Tries three sources in order: a cached token notifies at once, stored credentials start an
	 * asynchronous login that notifies from its callback, and otherwise LoginActivity opens. A
	 * failed login with stored credentials shows the wrong-login dialog.
	 */
	public static void onUserLogged(Context context,OnUserLogged onUserLoggedListener) {
		StaticGame.onUserLoggedListener = onUserLoggedListener;
		String aAuthToken = getCachedValidAuthToken();
		
		if(aAuthToken != null) {
			triggerUserLoggedEvent(aAuthToken);
		} else {
			String[] aUserData = getUserData(context);
			if (aUserData != null) {
				String aEmail = aUserData[0];
				String aPassword = aUserData[1];
				loginUser(context, aEmail, aPassword, true);
			} else {
				showLoginActivity(context);
			}
		}
	}

	/**
	 * Same order as onUserLogged but never opens a login screen. It returns false only when there
	 * is no token and no stored credentials; true means a token was ready or a login attempt
	 * started, not that it succeeded.
	 */
	public static boolean ifUserLogged(Context context,OnUserLogged onUserLoggedListener) {
		StaticGame.onUserLoggedListener = onUserLoggedListener;
		String aAuthToken = getCachedValidAuthToken();
		
		if(aAuthToken != null) {
			triggerUserLoggedEvent(aAuthToken);
		} else {
			String[] aUserData = getUserData(context);
			if (aUserData != null) {
				String aEmail = aUserData[0];
				String aPassword = aUserData[1];
				loginUser(context, aEmail, aPassword, false);
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Valid only when its age is strictly between 0 and 300000 ms. An expired token, or one dated
	 * in the future after a clock change, is cleared so the next caller logs in again.
	 */
	public static String getCachedValidAuthToken() {
		String validAuthToken = null;
		Date now = new Date();
		if(AuthToken != null && AuthTokenTime != null) {
			long diffInMs = now.getTime() - AuthTokenTime.getTime();
			if(diffInMs > 0 && diffInMs < 300000) { //five min
				validAuthToken = AuthToken;
			} else {
				AuthToken = null;
				AuthTokenTime = null;
			}
		}
		return validAuthToken;
	}
	
	/**
	 * Every path through either callback calls hideLoading once, balancing the showLoading at the
	 * start. On success the token is cached with the current time and the credentials are stored
	 * before listeners are notified. GCM re-registration runs last, and its failures are only
	 * logged, so they don't affect the login.
	 */
	public static void loginUser(final Context iContext,final String iEmail, final String iPassword, final boolean iRedirectToLogin) {
		showLoading(iContext);
		StaticApi.LevelFetcher.queryUserLogin(iEmail,
			iPassword, new EvvovioServiceInterface.ServiceInterfaceCallback() {
			@Override
			public void executeOnError(Bom iBom) {
				Log.e("StaticGame::loginUser", "Wrong login: "+iBom.getErrorDescription());
				hideLoading();
				if(iRedirectToLogin) showWrongLogin(iContext);
			}
			@Override
			public void execute(Bom iBom) {
				UserToken aAuthToken = (UserToken)iBom;
				if(aAuthToken != null && aAuthToken.getToken() != null) {
					AuthToken = aAuthToken.getToken();
					AuthTokenTime = new Date();
					writeUserData(iContext, iEmail, iPassword);
					hideLoading();
					triggerUserLoggedEvent(aAuthToken.getToken());
					try {
					    // Unregister from GCM, then register again.
					    GCMRegistrar.unregister(iContext);
					    // Make sure the device has the proper dependencies.
					    GCMRegistrar.checkDevice(iContext);
					    // Make sure the manifest permissions was properly set 
					    GCMRegistrar.checkManifest(iContext);
					    GCMRegistrar.register(iContext, "YOUR_GCM_SENDER_ID");
					  }
					  catch(Exception e) {
					    Log.e("GCM on Login", "Failed to register: "+e.getMessage()+" "+e.getCause());
					}
				} else {
					hideLoading();
					if(iRedirectToLogin) showWrongLogin(iContext);
				}
			}
		});
	}
	
	/**
	 * NEW_TASK lets this start from a non-Activity context, and CLEAR_TOP brings an existing
	 * LoginActivity forward by removing activities above it.
	 */
	private static void showLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Both the OK button and the back key lead to LoginActivity; onKey returns false so the key
	 * event still gets default handling.
	 */
	public static void showWrongLogin(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.login)
			   .setMessage(R.string.login_problem)
			   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();        
		                showLoginActivity(context);
		           }
		        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) { 
						   dialog.cancel();
						   showLoginActivity(context);
						}
						return false;
					}
		        });
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Only a non-null result is cached, so an empty credentials table is read again on each call.
	 */
	public static String[] getUserData(Context context) {
		if(UserData == null) {
			UserData = readUserDataFromDB(context);
		}
		return UserData;
	}
	
	/**
	 * Returns the first row's username and password, or null when the table is empty or the query
	 * fails; the loading dialog covers the read.
	 */
	private static String[] readUserDataFromDB(Context context) {
		showLoading(context);
		String[] userLoginData = null;
		synchronized (GameOpenHelper.Lock) {
			GameOpenHelper dbh = new GameOpenHelper(context);
			SQLiteDatabase db = dbh.getReadableDatabase();
			if (db != null) {
				try {
					Cursor cursor = db.query( dbh.getUserDataTableName(), 
							new String[] { "username","password" }, 
							null, null, null, null, null);
					if (cursor.moveToFirst()) {
						userLoginData = new String[2];
					    userLoginData[0] = cursor.getString(0);
					    userLoginData[1] = cursor.getString(1);
					}
					cursor.close();
				} catch (Exception e) {
					Log.e("GameDatabase:Exception", e.getMessage() + e.getCause());
				} finally {
					db.close();
				}
			}
			
		}
		hideLoading();
		return userLoginData;
	}
	
	/**
	 * The delete followed by the insert leaves exactly one credentials row after success; the
	 * values are passed as bound arguments.
	 */
	private static void writeUserDataIntoDB(Context context, String iUsername, String iPassword) {
		showLoading(context);
		synchronized (GameOpenHelper.Lock) {
			GameOpenHelper dbh = new GameOpenHelper(context);
			SQLiteDatabase db = dbh.getWritableDatabase();
			if (db != null) {
				try {
					db.execSQL("DELETE FROM " + dbh.getUserDataTableName());
					db.execSQL("INSERT INTO " + dbh.getUserDataTableName() +
							" VALUES (?, ?)", new Object[] { iUsername, iPassword });
				} catch (Exception e) {
					Log.i("GameDatabase:Exception", e.getMessage() + e.getCause());
				} finally {
					db.close();
				}
			}
		}
		hideLoading();
	}
	
	public static void writeUserData(Context context, String iUsername, String iPassword) {
		UserData = new String[2];
		UserData[0] = iUsername;
		UserData[1] = iPassword;
		writeUserDataIntoDB(context, iUsername, iPassword);
	}
	
	/**
	 * Reference-counted: only the call that finds the count at 0 builds a dialog, and context must
	 * be an Activity because of the cast. If that Activity is finishing, the decrement and the
	 * following increment leave the count at 0, so the next request tries again. When
	 * showProgressDialog is false nothing is counted.
	 */
	public static void showLoading(Context context) {
		
		if(showProgressDialog) {
			if(StaticGame.loadingDialogRequests == 0) {
				
				if(dialog != null){
					dialog.cancel();
					dialog = null;
				}
					
				if( !((Activity)context).isFinishing()) {
					dialog = new ProgressDialog(context);
					dialog.setMessage(context.getString(R.string.loading));
					dialog.setCancelable(false);
					dialog.show();
				} else {
					StaticGame.loadingDialogRequests--;
				}
			}
			StaticGame.loadingDialogRequests++;
		}
	}
	
	public static void hideLoading() {
		// The count never drops below zero, and the dialog is cancelled when the last request is
		// released.
		if(StaticGame.loadingDialogRequests > 0) StaticGame.loadingDialogRequests--;
		if(StaticGame.loadingDialogRequests == 0 && dialog != null) { 
			dialog.cancel();
			dialog = null;
		}
	}
	
	public static interface OnUserLogged {
		public void onLoginSucceed(String token);
	}
	
	/**
	 * Reuses the loading dialog handling of WhenUserLogged but runs ifUserLogged, whose boolean
	 * result is discarded.
	 */
	public static class IfUserLogged extends WhenUserLogged {
		public IfUserLogged(Context context) {
			super( context );
		}
		
		@Override
		protected Void doInBackground(OnUserLogged... onUserLoggedListener) {
			StaticGame.ifUserLogged(mContext, onUserLoggedListener[0]);
			return null;
		}
	}
	
	/**
	 * onPreExecute raises the loading count on the UI thread, so the showLoading calls made later
	 * by the login path only increment the counter and do not build a second dialog; onPostExecute
	 * releases this task's own request.
	 */
	public static class WhenUserLogged extends AsyncTask<OnUserLogged, Void, Void> {
		
		protected Context mContext;
	
		public WhenUserLogged(Context context) {
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			StaticGame.showLoading(mContext);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			StaticGame.hideLoading();
		}
		
		@Override
		protected Void doInBackground(OnUserLogged... onUserLoggedListener) {
			// Runs onUserLogged off the UI thread, so with a cached token the listener is called
			// on that background thread.
			StaticGame.onUserLogged(mContext, onUserLoggedListener[0]);
			return null;
		}
	}

	public static interface OnFightStatusChanged {
		public void onFightStatusChanged();
	}
	
	public static void setOnFightStatusChangedListener(OnFightStatusChanged listener) {
		onFightStatusChangedListener = listener;
	}
	
	public static void triggerFightStatusChanged() {
		if (onFightStatusChangedListener != null) {
			   onFightStatusChangedListener.onFightStatusChanged();
		}
	}
	
	/**
	 * All list accessors synchronize on the StaticGame class; the list itself is shared by
	 * reference, not copied.
	 */
	public synchronized static void setFightList( ArrayList<QuizFight> list ) {
		Fights = list;
	}
	
	public synchronized static ArrayList<QuizFight> getFightList() {
		return Fights;
	}
	
	/**
	 * Removes the first fight with the id; the break right after remove stops the for-each before
	 * it continues over the changed list, which would throw ConcurrentModificationException.
	 * setFightList must have been given a list first.
	 */
	public synchronized static void removeFightFromCachedList(int iFightId) {
		for( QuizFight aFight: Fights )
			if( aFight.getFightId() == iFightId ) {
				Fights.remove(aFight);
				break;
			}
	}
	
	/**
	 * Returns the first fight with the id, or null when none matches.
	 */
	public synchronized static QuizFight getFight(int iFightId) {
		for( QuizFight aFight: Fights )
			if( aFight.getFightId() == iFightId )
				return aFight;
		return null;
	}
	
}
