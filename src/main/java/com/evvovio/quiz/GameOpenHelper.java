package com.evvovio.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's own database, apart from the service's cache: the arcade score and reached level,
 * the time of each arcade answer, the stored login and the multiplayer round in progress.
 */
public class GameOpenHelper extends SQLiteOpenHelper {

	/**
	 * Held by StaticGame around every read and write.
	 */
	public static final Object Lock = new Object();

	private static final String DATABASE_NAME = "game.db";

	private static final int DATABASE_VERSION = 1;

	public GameOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public String getGameTableName() {
		return "game";
	}

	public String getArcadeResponsesTableName() {
		return "arcade_responses";
	}

	public String getUserDataTableName() {
		return "user_data";
	}

	/**
	 * StaticGame only updates the game row and the answers, so the row and an answer for each
	 * arcade question, at the failed time -1, are made here. The user data columns keep the order
	 * of StaticGame's positional insert. The fight table spells anwser2 as StaticGame does.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + getGameTableName() + " (score INTEGER, reached_level INTEGER)");
		db.execSQL("CREATE TABLE " + getArcadeResponsesTableName() + " (question INTEGER PRIMARY KEY, time INTEGER)");
		db.execSQL("CREATE TABLE " + getUserDataTableName() + " (username TEXT, password TEXT)");
		StringBuilder aFight = new StringBuilder("CREATE TABLE fight (fight_id INTEGER PRIMARY KEY, current_question INTEGER");
		for (int i = 1; i <= 10; i++)
			aFight.append(", question").append(i).append(" INTEGER");
		for (int i = 1; i <= 10; i++)
			aFight.append(i == 2 ? ", anwser2" : ", answer" + i).append(" INTEGER");
		db.execSQL(aFight.append(")").toString());

		ContentValues aGame = new ContentValues();
		aGame.put("score", 0);
		aGame.put("reached_level", 0);
		db.insert(getGameTableName(), null, aGame);
		ContentValues aResponse = new ContentValues();
		for (int i = 1; i <= StaticGame.getTotalQuestions(); i++) {
			aResponse.put("question", i);
			aResponse.put("time", -1);
			db.insert(getArcadeResponsesTableName(), null, aResponse);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
