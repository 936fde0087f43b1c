/*
 * Converts between Bom model objects and the rows served by the app's content provider. Each kind
 * of object is chosen by one of the integer BOM codes declared below. createFromCursor maps a row
 * the caller has already positioned onto a Bom by fixed column indices. createFromContentManager
 * runs the query itself, signals a missing or pending row with the two nested exceptions and, for
 * list boms, runs a second query whose rows become children through createFromCursor.
 * giveToContentManager upserts the base row through insertUpdateDataBase and, for list boms,
 * stores each child recursively and then a link row joining the two ids; the delete methods remove
 * rows by filter or by a non-READY _QUERY_STATE.
 */
package com.evvovio.api.service.contentprovider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.BomInteger;
import com.evvovio.api.bom.QuizConfig;
import com.evvovio.api.bom.QuizFight;
import com.evvovio.api.bom.QuizFightList;
import com.evvovio.api.bom.QuizLevel;
import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.bom.QuizScore;
import com.evvovio.api.bom.EvvovioUser;
import com.evvovio.api.bom.EvvovioUserList;
import com.evvovio.api.bom.UserToken;
import com.evvovio.api.service.contentprovider.database.DataBaseHelperCommon;

import java.util.ArrayList;

/**
 * <p>
 * This class is responsible to manage all the Bom objects within the
 * application.
 * 
 * <p>
 * This factory is able to create Bom objects from different sources. At the
 * server side (i.e. within the ContentProvider) and at the client side (i.e.
 * within the application).
 * 
 * <p>
 * Provides the BomNotFoundException and BomPendingException classes as
 * specific exceptions for this factory.
 * 
 * <p>
 * Provides the static method
 * {@link BomFactory#deleteObject(ContentResolver, int, String, String[])}
 * to delete objects from database (cache).
 * 
 * @see android.content.ContentProvider ContentProvider
 */
public class BomFactory {
	
	/**
	 * <p>
	 * Specific factory exception for operations that yield to non existing
	 * Bom objects (i.e. id not found at the database).
	 */
	public static class BomNotFoundException extends Exception {

		/**
		 * createFromContentManager throws this when the provider returns a null cursor or a cursor
		 * with no rows; in the empty case the cursor is closed before the throw.
		 */
		private static final long serialVersionUID = -8036092500064329857L;} 
	
	/**
	 * <p>
	 * Specific factory exception for operations that yield to valid
	 * Bom objects in pending state (READY not yet reached).
	 */
	public static class BomPendingException extends Exception {

		/**
		 * Thrown by createFromContentManager when the first row's query-state column equals
		 * QUERY_STATE_PENDING; child rows of list boms in that state are skipped rather than
		 * raising this.
		 */
		private static final long serialVersionUID = -8036092500064329856L;} 
	
	/**
	 * These codes are passed to EvvovioServiceContentProvider to pick a URI, projection, values
	 * and selection, so a new code needs a case in every switch here. Codes 6, 9 and 13 are link
	 * tables that join a parent id (_LEFT_FOREIGN_ID) to a child id (_RIGHT_FOREIGN_ID). They are
	 * written only as a side effect of giving codes 5, 8 and 12, and are refused when asked for
	 * directly.
	 */
	public static final int BOM_BOM_INTEGER = 1;
	public static final int BOM_BOM_BOOLEAN = 2;
	public static final int BOM_QUIZ_LEVEL = 3;
	public static final int BOM_QUIZ_SCORE = 4;
	/**
	 * A QuizRanking row is only a header: createFromContentManager fills its QuizScore list from a
	 * second table, and giveToContentManager stores each score under code 4 and links it through
	 * code 6.
	 */
	public static final int BOM_QUIZ_RANKING = 5;
	public static final int BOM_QUIZ_RANKING_SCORE_LIST = 6;
	public static final int BOM_QUIZ_FIGHT = 7;
	public static final int BOM_QUIZ_FIGHT_LIST = 8;
	public static final int BOM_QUIZ_FIGHT_LIST_FIGHT_LIST = 9;
	public static final int BOM_QUIZ_CONFIG = 10;
	public static final int BOM_USER_TOKEN = 11;
	public static final int BOM_EVVOVIO_USER_LIST = 12;
	public static final int BOM_EVVOVIO_USER_LIST_USER_LIST = 13;
	/**
	 * This code builds and stores an EvvovioUser, and it is also the child code used for the
	 * entries of an EvvovioUserList (code 12).
	 */
	public static final int BOM_TOOVEL_USER = 14;
	
	/**
	 * <p>
	 * Creates a generic Bom with an error
	 * <p> 
	 * This method return a minimal instance (i.e. without data) of a bom just with the appropiate error.
	 * <p>
	 * @param iBomCode The BOM code to be instantiated (as defined at the content provider)
	 * @param iErrorDescription The description of the error
	 * @param iErrorCode The error code
	 * @return A newly created bom instance with the asked error
	 */
		public static Bom createWithError (
				int iBomCode,
				String iErrorDescription,
				int iErrorCode) {
			
			// Stays null for the three link codes and for any value outside 1 to 14; the method
			// then returns null without recording the error, so callers must expect null.
			Bom aBom = null;
			
			switch (iBomCode) {
			case BOM_BOM_INTEGER:
				Log.d("BomFactory::createWithError", "Created Bom BomInteger from cursor");
				aBom = new BomInteger();
				break;
			case BOM_BOM_BOOLEAN:
				Log.d("BomFactory::createWithError", "Created Bom BomBoolean from cursor");
				aBom = new BomBoolean();
				break;
			case BOM_QUIZ_LEVEL:
				Log.d("BomFactory::createWithError", "Created Bom QuizLevel from cursor");
				aBom = new QuizLevel();
				break;
			case BOM_QUIZ_SCORE:
				Log.d("BomFactory::createWithError", "Created Bom QuizScore from cursor");
				aBom = new QuizScore();
				break;
			case BOM_QUIZ_RANKING:
				Log.d("BomFactory::createWithError", "Created Bom QuizRanking from cursor");
				aBom = new QuizRanking();
				break;
			case BOM_QUIZ_RANKING_SCORE_LIST:
				Log.e("BomFactory::createWithError", 
						"Unsupported explicit construction of " +
						"BOM_QUIZ_RANKING_SCORE_LIST," +
						" build BOM_QUIZ_RANKING instead");
				break;
			case BOM_QUIZ_FIGHT:
				Log.d("BomFactory::createWithError", "Created Bom QuizFight from cursor");
				aBom = new QuizFight();
				break;
			case BOM_QUIZ_FIGHT_LIST:
				Log.d("BomFactory::createWithError", "Created Bom QuizFightList from cursor");
				aBom = new QuizFightList();
				break;
			case BOM_QUIZ_FIGHT_LIST_FIGHT_LIST:
				Log.e("BomFactory::createWithError", 
						"Unsupported explicit construction of " +
						"BOM_QUIZ_FIGHT_LIST_FIGHT_LIST," +
						" build BOM_QUIZ_FIGHT_LIST instead");
				break;
			case BOM_QUIZ_CONFIG:
				Log.d("BomFactory::createWithError", "Created Bom QuizConfig from cursor");
				aBom = new QuizConfig();
				break;
			case BOM_USER_TOKEN:
				Log.d("BomFactory::createWithError", "Created Bom UserToken from cursor");
				aBom = new UserToken();
				break;
			case BOM_EVVOVIO_USER_LIST:
				Log.d("BomFactory::createWithError", "Created Bom EvvovioUserList from cursor");
				aBom = new EvvovioUserList();
				break;
			case BOM_EVVOVIO_USER_LIST_USER_LIST:
				Log.e("BomFactory::createWithError", 
						"Unsupported explicit construction of " +
						"BOM_EVVOVIO_USER_LIST_USER_LIST," +
						" build BOM_EVVOVIO_USER_LIST instead");
				break;
			case BOM_TOOVEL_USER:
				Log.d("BomFactory::createWithError", "Created Bom EvvovioUser from cursor");
				aBom = new EvvovioUser();
				break;
			default:
				break;
			}
			
			// Only the error is set; every data field of the new instance keeps whatever its
			// no-argument constructor leaves.
			if (aBom != null){
				aBom.setError(iErrorDescription, iErrorCode);
			}
			
			return aBom;
		}
		
	/**
	 * <p>
	 * Server side method.
	 * <p> 
	 * Given a cursor pointing to the matching database row, 
	 * a Bom is created from it (i.e. the projections at the 
	 * DatabaseManager are taken into account).
	 * <p>
	 * @param iBomCode The BOM code to be instantiated (as defined at the content provider)
	 * @param iCursor The Cursor pointing to the matching database row
	 * @return A newly created bom instance
	 */
	public static Bom createFromCursor (
			int iBomCode,
			Cursor iCursor) {	
		
		// The caller owns the cursor: it must already sit on a row, and it is neither moved nor
		// closed here, which lets the list loops in createFromContentManager call this once per
		// row.
		Bom aBom = null;
		
		switch (iBomCode) {
			case BOM_BOM_INTEGER:
				Log.d("BomFactory::createFromCursor", "Created Bom BomInteger from cursor");
				aBom = new BomInteger();
				((BomInteger)aBom).setValue(iCursor.getInt(2));
				break;
			case BOM_BOM_BOOLEAN:
				Log.d("BomFactory::createFromCursor", "Created Bom BomBoolean from cursor");
				// Any positive stored integer maps to true; 0 and negative values map to false, so
				// 1 gives true and 0 gives false.
				aBom = new BomBoolean();
				((BomBoolean)aBom).setValue(iCursor.getInt(2)>0?true:false);
				break;	
			case BOM_QUIZ_LEVEL:
				Log.d("BomFactory::createFromCursor", "Created Bom QuizLevel from cursor");
				// Reads eighteen columns, indices 2 to 19, in a fixed order: GUIDs as int, names,
				// URLs and the file as String, and the right option's latitude and longitude as
				// float at 17 and 18. createFromContentManager reads the same layout, so a new
				// field needs a projection column and a read in both places.
				aBom = new QuizLevel();
				((QuizLevel)aBom).setLevel(iCursor.getInt(2));			
				((QuizLevel)aBom).setPictureGuid(iCursor.getInt(3));
				((QuizLevel)aBom).setPictureSrc(iCursor.getString(4));
				((QuizLevel)aBom).setRightOptionGuid(iCursor.getInt(5));
				((QuizLevel)aBom).setRightOptionName(iCursor.getString(6));
				((QuizLevel)aBom).setOption1Guid(iCursor.getInt(7));
				((QuizLevel)aBom).setOption1Name(iCursor.getString(8));
				((QuizLevel)aBom).setOption2Guid(iCursor.getInt(9));
				((QuizLevel)aBom).setOption2Name(iCursor.getString(10));
				((QuizLevel)aBom).setOption3Guid(iCursor.getInt(11));
				((QuizLevel)aBom).setOption3Name(iCursor.getString(12));
				((QuizLevel)aBom).setEvvovioUrl(iCursor.getString(13));
				((QuizLevel)aBom).setWikiUrl(iCursor.getString(14));
				((QuizLevel)aBom).setRightOptionCountry(iCursor.getString(15));
				((QuizLevel)aBom).setRightOptionDesc(iCursor.getString(16));
				((QuizLevel)aBom).setRightOptionLat(iCursor.getFloat(17));
				((QuizLevel)aBom).setRightOptionLon(iCursor.getFloat(18));
				((QuizLevel)aBom).setPictureFile(iCursor.getString(19));
				
				break;
			case BOM_QUIZ_SCORE:
				Log.d("BomFactory::createFromCursor", "Created Bom QuizScore from cursor");
				// Seven fields at indices 2 to 8; the ranking loop in createFromContentManager
				// uses this same mapping for each of its score rows.
				aBom = new QuizScore();
				((QuizScore)aBom).setUserGuid(iCursor.getInt(2));
				((QuizScore)aBom).setName(iCursor.getString(3));
				((QuizScore)aBom).setScore(iCursor.getInt(4));
				((QuizScore)aBom).setLevel(iCursor.getInt(5));
				((QuizScore)aBom).setVictories(iCursor.getInt(6));
				((QuizScore)aBom).setDefeats(iCursor.getInt(7));
				((QuizScore)aBom).setPosition(iCursor.getInt(8));
				
				break;
			case BOM_QUIZ_RANKING:
				Log.d("BomFactory::createFromCursor", "Created Bom QuizRanking from cursor");
				// Returned with an unset list, because one row cannot carry the scores; only
				// createFromContentManager gathers them from the link query.
				aBom = new QuizRanking();
				break;	
			case BOM_QUIZ_RANKING_SCORE_LIST:
				Log.e("BomFactory::createFromCursor", 
						"Unsupported explicit construction of " +
						"BOM_QUIZ_RANKING_SCORE_LIST," +
						" build BOM_QUIZ_RANKING instead");
				// Link codes return null at once instead of breaking, so no object is built and
				// the caller gets null, just as for an unknown code.
				return null;
			case BOM_QUIZ_FIGHT:
				Log.d("BomFactory::createFromCursor", "Created Bom QuizFight from cursor");
				// Nine fields at indices 2 to 10, with the status read as a String at 10; the
				// fight-list loop reuses this mapping for each row.
				aBom = new QuizFight();
				((QuizFight)aBom).setFightId(iCursor.getInt(2));
				((QuizFight)aBom).setOpponentId(iCursor.getInt(3));
				((QuizFight)aBom).setOpponent(iCursor.getString(4));
				((QuizFight)aBom).setMyScore(iCursor.getInt(5));
				((QuizFight)aBom).setOpponentScore(iCursor.getInt(6));
				((QuizFight)aBom).setMyRound(iCursor.getInt(7));
				((QuizFight)aBom).setOpponentRound(iCursor.getInt(8));
				((QuizFight)aBom).setTargetRound(iCursor.getInt(9));
				((QuizFight)aBom).setFightStatus(iCursor.getString(10));
				
				break;
			case BOM_QUIZ_FIGHT_LIST:
				Log.d("BomFactory::createFromCursor", "Created Bom QuizFightList from cursor");
				aBom = new QuizFightList();
				break;	
			case BOM_QUIZ_FIGHT_LIST_FIGHT_LIST:
				Log.e("BomFactory::createFromCursor", 
						"Unsupported explicit construction of " +
						"BOM_QUIZ_FIGHT_LIST_FIGHT_LIST," +
						" build BOM_QUIZ_FIGHT_LIST instead");
				return null;
			case BOM_QUIZ_CONFIG:
				Log.d("BomFactory::createFromCursor", "Created Bom QuizConfig from cursor");
				// Column 2 is read as a flag (positive means ads on) and column 3 as the version
				// integer.
				aBom = new QuizConfig();
				((QuizConfig)aBom).setAdsEnabled(iCursor.getInt(2)>0?true:false);
				((QuizConfig)aBom).setVersion(iCursor.getInt(3));
				
				break;
			case BOM_USER_TOKEN:
				Log.d("BomFactory::createFromCursor", "Created Bom UserToken from cursor");
				aBom = new UserToken();
				((UserToken)aBom).setToken(iCursor.getString(2));
				
				break;
			case BOM_EVVOVIO_USER_LIST:
				Log.d("BomFactory::createFromCursor", "Created Bom EvvovioUserList from cursor");
				aBom = new EvvovioUserList();
				break;	
			case BOM_EVVOVIO_USER_LIST_USER_LIST:
				Log.e("BomFactory::createFromCursor", 
						"Unsupported explicit construction of " +
						"BOM_EVVOVIO_USER_LIST_USER_LIST," +
						" build BOM_EVVOVIO_USER_LIST instead");
				return null;
			case BOM_TOOVEL_USER:
				Log.d("BomFactory::createFromCursor", "Created Bom EvvovioUser from cursor");
				// Three fields at indices 2 to 4; this is also the per-row mapping used for
				// EvvovioUserList entries.
				aBom = new EvvovioUser();
				((EvvovioUser)aBom).setUserId(iCursor.getInt(2));
				((EvvovioUser)aBom).setName(iCursor.getString(3));
				((EvvovioUser)aBom).setUsername(iCursor.getString(4));
				
				break;
			// Unknown codes leave aBom null, so the method returns null.
			default:
				break;
		}
		return aBom;
	}
	
	/**
	 * <p>
	 * Client side method.
	 * <p> 
	 * Given the query arguments, a Bom is created from data fetched 
	 * at the DataBaseManager (i.e. projections at the 
	 * DatabaseManager are taken into account).
	 * <p>
	 * 
	 * @param iBomCode The BOM code to be instantiated (as defined at the content provider)
	 * @param iProjection Fields to be fetched (if it is null all fields are fetched)
	 * @param iWhere A SQL where condition, filter conditions to be matched at the database
	 * @param iSelectionArgs A SQL selection args, filter conditions to be matched at the content provider
	 * @throws BomNotFoundException Thrown if the cursor is null or empty (not found)
	 * @throws BomPendingException Thrown if the entry was found but is pending (not updated yet)
	 * @return A newly created bom instance
	 */
	public static Bom createFromContentManager (
			ContentResolver iContentResolver,
			int iBomCode,
			String [] iProjection,
			String iWhere, 
			String[] iSelectionArgs) throws BomNotFoundException, BomPendingException {
		
		// Every supported code follows the same steps: query a fixed URI, throw
		// BomNotFoundException on a null or empty cursor, throw BomPendingException if the first
		// row is pending, otherwise map the first row and close the cursor. Single boms ignore any
		// rows after the first.
		Bom aBom = null;
		
		Cursor aCursor;
		
		switch (iBomCode) {
			case BOM_BOM_INTEGER:
				Log.d("BomFactory::createFromContentManager", "Created Bom BomInteger from cursor");
				aBom = new BomInteger();
				
				// The URI is hard-coded here and in deleteObject, while giveToContentManager and
				// deletePendingObjects get theirs from EvvovioServiceContentProvider, so a changed
				// path must be changed in all of them.
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/generic_integer_result"), 
					iProjection, 
					iWhere, 
					iSelectionArgs, 
					null);
				
				// A null cursor is reported the same way as an empty one.
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				// moveToFirst returns false on an empty cursor; the cursor is closed before the
				// throw so it is not left open.
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				// Only the first row's state is checked; a pending row raises BomPendingException
				// before any of its data columns are read.
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					
					aCursor.close();
					throw new BomPendingException();
				}
				
				((BomInteger)aBom).setValue(aCursor.getInt(2));
				
				// Closed only after all the reads above, since the getters need an open cursor.
				aCursor.close();
				break;
			case BOM_BOM_BOOLEAN:
				Log.d("BomFactory::createFromContentManager", "Created Bom BomBoolean from cursor");
				aBom = new BomBoolean();
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/generic_boolean_result"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					
					aCursor.close();
					throw new BomPendingException();
				}
				
				((BomBoolean)aBom).setValue(aCursor.getInt(2)>0?true:false);
				
				aCursor.close();
				break;	
			case BOM_QUIZ_LEVEL:
				Log.d("BomFactory::createFromContentManager", "Created Bom QuizLevel from cursor");
				
				// The indices read below must stay in step with the QuizLevel mapping in
				// createFromCursor, which reads the same layout.
				aBom = new QuizLevel();
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_level"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					
					aCursor.close();
					throw new BomPendingException();
				}
				
				((QuizLevel)aBom).setLevel(aCursor.getInt(2));			
				((QuizLevel)aBom).setPictureGuid(aCursor.getInt(3));
				((QuizLevel)aBom).setPictureSrc(aCursor.getString(4));
				((QuizLevel)aBom).setRightOptionGuid(aCursor.getInt(5));
				((QuizLevel)aBom).setRightOptionName(aCursor.getString(6));
				((QuizLevel)aBom).setOption1Guid(aCursor.getInt(7));
				((QuizLevel)aBom).setOption1Name(aCursor.getString(8));
				((QuizLevel)aBom).setOption2Guid(aCursor.getInt(9));
				((QuizLevel)aBom).setOption2Name(aCursor.getString(10));
				((QuizLevel)aBom).setOption3Guid(aCursor.getInt(11));
				((QuizLevel)aBom).setOption3Name(aCursor.getString(12));
				((QuizLevel)aBom).setEvvovioUrl(aCursor.getString(13));
				((QuizLevel)aBom).setWikiUrl(aCursor.getString(14));
				((QuizLevel)aBom).setRightOptionCountry(aCursor.getString(15));
				((QuizLevel)aBom).setRightOptionDesc(aCursor.getString(16));
				((QuizLevel)aBom).setRightOptionLat(aCursor.getFloat(17));
				((QuizLevel)aBom).setRightOptionLon(aCursor.getFloat(18));
				((QuizLevel)aBom).setPictureFile(aCursor.getString(19));
				
				aCursor.close();
				break;
			case BOM_QUIZ_SCORE:
				Log.d("BomFactory::createFromContentManager", "Created Bom QuizScore from cursor");
				aBom = new QuizScore();
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_score"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					aCursor.close();
					throw new BomPendingException();
				}
				
				((QuizScore)aBom).setUserGuid(aCursor.getInt(2));
				((QuizScore)aBom).setName(aCursor.getString(3));
				((QuizScore)aBom).setScore(aCursor.getInt(4));
				((QuizScore)aBom).setLevel(aCursor.getInt(5));
				((QuizScore)aBom).setVictories(aCursor.getInt(6));
				((QuizScore)aBom).setDefeats(aCursor.getInt(7));
				((QuizScore)aBom).setPosition(aCursor.getInt(8));
				
				aCursor.close();
				break;
			case BOM_QUIZ_RANKING:
				Log.d("BomFactory::createFromContentManager", "Created Bom QuizRanking from cursor");
				// A ranking takes two queries: the header row at quiz_score_ranking is checked for
				// presence and pending state, then the scores come from quiz_score_rankinglist.
				// Both queries get the same projection, filter and arguments, so the filter has to
				// make sense for both tables.
				aBom = new QuizRanking();
				Cursor aCursorList;
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_score_ranking"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}

				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					
					aCursor.close();
					throw new BomPendingException();
				}
				
				// Issued only after the header passed its checks, so a missing or pending header
				// stops the read before the list is fetched.
				aCursorList = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_score_rankinglist"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				// Filled in cursor order; for example list rows that are ready, pending and ready
				// give a list of two scores, the first and the third.
				ArrayList<QuizScore> aBomListQuizRankingList = new ArrayList<QuizScore>();
			    QuizScore aBomQuizRankingList; 
			    
				// An empty cursor is already after last, so it yields an empty list rather than an
				// exception. Rows whose column 1 reads 0 are pending and skipped; all other rows
				// become list entries.
				aCursorList.moveToFirst();
				while(!aCursorList.isAfterLast()){
					if (aCursorList.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) != DataBaseHelperCommon.QUERY_STATE_PENDING) {
						aBomQuizRankingList =  
								((QuizScore) createFromCursor
										(BOM_QUIZ_SCORE, 
										aCursorList));
					aBomListQuizRankingList.add(aBomQuizRankingList);
					}
					aCursorList.moveToNext();
				}
				
				((QuizRanking)aBom).setList(aBomListQuizRankingList);
				
				// Both cursors are closed only after the list has been built from the second one.
				aCursorList.close();
				aCursor.close();
				break;	
			case BOM_QUIZ_RANKING_SCORE_LIST:
				Log.e("BomFactory::createFromContentManager", 
						"Unsupported explicit construction of " +
						"BOM_QUIZ_RANKING_SCORE_LIST," +
						" build BOM_QUIZ_RANKING instead");
				// Link codes are refused here before any query runs.
				return null;		
			case BOM_QUIZ_FIGHT:
				Log.d("BomFactory::createFromContentManager", "Created Bom QuizFight from cursor");
				aBom = new QuizFight();
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_fights"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					aCursor.close();
					throw new BomPendingException();
				}
					
				
				((QuizFight)aBom).setFightId(aCursor.getInt(2));
				((QuizFight)aBom).setOpponentId(aCursor.getInt(3));
				((QuizFight)aBom).setOpponent(aCursor.getString(4));
				((QuizFight)aBom).setMyScore(aCursor.getInt(5));
				((QuizFight)aBom).setOpponentScore(aCursor.getInt(6));
				((QuizFight)aBom).setMyRound(aCursor.getInt(7));
				((QuizFight)aBom).setOpponentRound(aCursor.getInt(8));
				((QuizFight)aBom).setTargetRound(aCursor.getInt(9));
				((QuizFight)aBom).setFightStatus(aCursor.getString(10));
				
				aCursor.close();
				break;
			case BOM_QUIZ_FIGHT_LIST:
				Log.d("BomFactory::createFromContentManager", "Created Bom QuizFightList from cursor");
				aBom = new QuizFightList();
				// Same two-step read as the ranking: the header row comes from quiz_fight_list,
				// then the fight rows come from quiz_fight_listlist with the same projection,
				// filter and arguments.
				Cursor aCursorListList;
				
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_fight_list"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					
					aCursor.close();
					throw new BomPendingException();
				}
				
				aCursorListList = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_fight_listlist"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				ArrayList<QuizFight> aBomListQuizFightListList = new ArrayList<QuizFight>();
			    QuizFight aBomQuizFightListList;
			    
				// As in the ranking loop, an empty result gives an empty list and pending rows are
				// left out; each kept row is mapped by createFromCursor with code 7.
				aCursorListList.moveToFirst();
				while(!aCursorListList.isAfterLast()){
					if (aCursorListList.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) != DataBaseHelperCommon.QUERY_STATE_PENDING) {
						aBomQuizFightListList =  
								((QuizFight) createFromCursor
										(BOM_QUIZ_FIGHT, 
										aCursorListList));
					aBomListQuizFightListList.add(aBomQuizFightListList);
					}
					
					aCursorListList.moveToNext();
				}
				((QuizFightList)aBom).setList(aBomListQuizFightListList);
				
				
				aCursorListList.close();
				aCursor.close();
				break;	
			case BOM_QUIZ_FIGHT_LIST_FIGHT_LIST:
				Log.e("BomFactory::createFromContentManager", 
						"Unsupported explicit construction of " +
						"BOM_QUIZ_FIGHT_LIST_FIGHT_LIST," +
						" build BOM_QUIZ_FIGHT_LIST instead");
				return null;
			case BOM_QUIZ_CONFIG:
				Log.d("BomFactory::createFromContentManager", "Created Bom QuizConfig from cursor");
				aBom = new QuizConfig();
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_config"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					aCursor.close();
					throw new BomPendingException();
				}
				
				((QuizConfig)aBom).setAdsEnabled(aCursor.getInt(2)>0?true:false);
				((QuizConfig)aBom).setVersion(aCursor.getInt(3));
				
				aCursor.close();
				break;	
			case BOM_USER_TOKEN:
				Log.d("BomFactory::createFromContentManager", "Created Bom UserToken from cursor");
				aBom = new UserToken();
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/user_token"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					aCursor.close();
					throw new BomPendingException();
				}
				
				((UserToken)aBom).setToken(aCursor.getString(2));
				
				aCursor.close();
				break;	
			case BOM_EVVOVIO_USER_LIST:
				Log.d("BomFactory::createFromContentManager", "Created Bom EvvovioUserList from cursor");
				aBom = new EvvovioUserList();
				// Two-step read again: the header comes from user_list and the entries from
				// user_listlist, and each non-pending entry is mapped with code 14.
				Cursor aCursorEvvovioUserList;
				
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/user_list"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					aCursor.close();
					throw new BomPendingException();
				}
				
				aCursorEvvovioUserList = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/user_listlist"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				ArrayList<EvvovioUser> aBomListEvvovioUserListList = new ArrayList<EvvovioUser>();
			    EvvovioUser aBomEvvovioUserListList;
			    
				aCursorEvvovioUserList.moveToFirst();
				while(!aCursorEvvovioUserList.isAfterLast()){
					if (aCursorEvvovioUserList.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) != DataBaseHelperCommon.QUERY_STATE_PENDING) {
						aBomEvvovioUserListList =  
								((EvvovioUser) createFromCursor
										(BOM_TOOVEL_USER, 
										aCursorEvvovioUserList));
					aBomListEvvovioUserListList.add(aBomEvvovioUserListList);
					}
					
					aCursorEvvovioUserList.moveToNext();
				}
				((EvvovioUserList)aBom).setList(aBomListEvvovioUserListList);
				
				
				aCursorEvvovioUserList.close();
				aCursor.close();
				break;
				
			case BOM_EVVOVIO_USER_LIST_USER_LIST:
				Log.e("BomFactory::createFromContentManager", 
						"Unsupported explicit construction of " +
						"BOM_EVVOVIO_USER_LIST_USER_LIST," +
						" build BOM_EVVOVIO_USER_LIST instead");
				return null;				
			case BOM_TOOVEL_USER:
				Log.d("BomFactory::createFromContentManager", "Created Bom EvvovioUser from cursor");
				aBom = new EvvovioUser();
				aCursor = iContentResolver.query(
						Uri.parse("content://com.evvovio.api.service.contentprovider/users"), 
								iProjection, 
								iWhere, 
								iSelectionArgs, 
								null);
				
				if (aCursor == null){
					throw new BomNotFoundException();
				}
				
				if (!aCursor.moveToFirst()) {
					aCursor.close();
					throw new BomNotFoundException();
				}
				
				if (aCursor.getInt(DataBaseHelperCommon.COLUMN_QUERY_STATE_INDEX) == DataBaseHelperCommon.QUERY_STATE_PENDING) {
					aCursor.close();
					throw new BomPendingException();
				}
				
				((EvvovioUser)aBom).setUserId(aCursor.getInt(2));
				((EvvovioUser)aBom).setName(aCursor.getString(3));
				((EvvovioUser)aBom).setUsername(aCursor.getString(4));
				
				aCursor.close();
				break;	
			default:
				break;
		}
		// Codes outside 1 to 14 reach here with aBom null, so the method returns null without
		// querying or throwing.
		return aBom;
	}
	
	/**
	 * <p>
	 * Client side method.
	 * <p> 
	 * Store a valid Bom (completely filled) at the data base. 
	 * A new entry is allocated or updates a pending entry.
	 * <p>
	 * 
	 * @param iBomCode The Bom code to be stored.
	 * @param iObject The Bom object to be stored.
	 * @return The data base id (guid) where the Bom is stored.
	 */
	public static long giveToContentManager(
			ContentResolver iContentResolver,
			int iBomCode,
			Bom iObject) {
		
		Log.i("BomFactory::giveToContentManager", "Giving bom with code "+iBomCode);
		// Holds the id of the base row; for list boms it becomes the _LEFT_FOREIGN_ID of every
		// link row written below.
		long aBaseBomId = 0;
		// The base row is written before the switch, with URI, projection, values and match filter
		// all taken from EvvovioServiceContentProvider for iBomCode, so its id is known before any
		// child or link row is stored.
		ContentValues aContentValues;
		
		//Base element
		aBaseBomId = insertUpdateDataBase(iContentResolver,
				Uri.parse(EvvovioServiceContentProvider.getContentProviderUriFromBom(iBomCode)),
				EvvovioServiceContentProvider.getContentProjectionFromBom(iBomCode),
				EvvovioServiceContentProvider.getContentValuesFromBom(iBomCode, iObject),
				EvvovioServiceContentProvider.getContentSelectionClauseFromBom(iBomCode),
				EvvovioServiceContentProvider.getContentSelectionArgsFromBom(iBomCode, iObject));
		
		//Sub-elements (if any)
		long bomId =0; 
		// Single boms stop after the base row. List boms (5, 8, 12) then store each child and one
		// link row per child. There is no default case, so an unknown code just returns the base
		// id.
		switch (iBomCode) {
		case BOM_BOM_INTEGER:
			//nothing to do
			break;			
		case BOM_BOM_BOOLEAN:
			//nothing to do
			break;
		case BOM_QUIZ_LEVEL:
			//nothing to do
			break;
		case BOM_QUIZ_SCORE:
			//nothing to do
			break;
		case BOM_QUIZ_FIGHT:
			//nothing to do
			break;
		case BOM_QUIZ_CONFIG:
			//nothing to do
			break;
		case BOM_USER_TOKEN:
			//nothing to do
			break;
		case BOM_TOOVEL_USER:
			//nothing to do
			break;
		case BOM_QUIZ_RANKING:
			// A null list writes no children and no links; only the header is stored and its id
			// returned.
			if (((QuizRanking)iObject).getList() != null) {
				
				for (QuizScore aScore : 
					((QuizRanking)iObject).getList()){
				
					// Recursive call with code 4: the score is upserted through its own selection,
					// and the returned row id becomes the right side of the link.
					bomId = 
							giveToContentManager(
									iContentResolver, 
									BOM_QUIZ_SCORE, 
									aScore);
				
					// A new ContentValues is made for each child because, on its insert path,
					// insertUpdateDataBase adds _QUERY_STATE to the object it is given.
					aContentValues = 
					new ContentValues();
					// Both ids are stored as strings. For example, a ranking stored at id 7 with
					// scores stored at 12 and 13 produces link rows (7, 12) and (7, 13).
					aContentValues.put
					("_LEFT_FOREIGN_ID", String.valueOf(aBaseBomId));
					aContentValues.put
					("_RIGHT_FOREIGN_ID", String.valueOf(bomId));
					
					// The filter matches on both ids, so giving the same ranking again updates the
					// existing link rows instead of adding duplicate ones.
					insertUpdateDataBase(iContentResolver, 
							Uri.parse(EvvovioServiceContentProvider.getContentProviderUriFromBom(BOM_QUIZ_RANKING_SCORE_LIST)),
							EvvovioServiceContentProvider.getContentProjectionFromBom(BOM_QUIZ_RANKING_SCORE_LIST),
							aContentValues,
							"_LEFT_FOREIGN_ID =  ? AND _RIGHT_FOREIGN_ID = ? ", 
							(new String[]{
									String.valueOf(aBaseBomId),
									String.valueOf(bomId)}));
				}	
				
				
			}
			break;
		case BOM_QUIZ_RANKING_SCORE_LIST:
			Log.e("BomFactory::giveToContentManager", 
					"Unsupported explicit storage of " +
					"BOM_QUIZ_RANKING_SCORE_LIST," +
					" give BOM_QUIZ_RANKING instead");
			// Returns -1 instead of a row id to signal that link codes cannot be given directly.
			return -1;
		// Same pattern as the ranking: each fight is stored as code 7 and linked through the code
		// 9 table.
		case BOM_QUIZ_FIGHT_LIST:
		if (((QuizFightList)iObject).getList() != null) {
			
			for (QuizFight aFight : 
				((QuizFightList)iObject).getList()){
			
				bomId = 
						giveToContentManager(
								iContentResolver, 
								BOM_QUIZ_FIGHT, 
								aFight);
			
				aContentValues = 
				new ContentValues();
				aContentValues.put
				("_LEFT_FOREIGN_ID", String.valueOf(aBaseBomId));
				aContentValues.put
				("_RIGHT_FOREIGN_ID", String.valueOf(bomId));
				
				insertUpdateDataBase(iContentResolver, 
						Uri.parse(EvvovioServiceContentProvider.getContentProviderUriFromBom(BOM_QUIZ_FIGHT_LIST_FIGHT_LIST)),
						EvvovioServiceContentProvider.getContentProjectionFromBom(BOM_QUIZ_FIGHT_LIST_FIGHT_LIST),
						aContentValues,
						"_LEFT_FOREIGN_ID =  ? AND _RIGHT_FOREIGN_ID = ? ", 
						(new String[]{
								String.valueOf(aBaseBomId),
								String.valueOf(bomId)}));
			}	
			
			
		}
		break;
		case BOM_QUIZ_FIGHT_LIST_FIGHT_LIST:
			Log.e("BomFactory::giveToContentManager", 
					"Unsupported explicit storage of " +
					"BOM_QUIZ_FIGHT_LIST_FIGHT_LIST," +
					" give BOM_QUIZ_FIGHT_LIST instead");
			return -1;
		// Each user is stored as code 14 and linked through the code 13 table.
		case BOM_EVVOVIO_USER_LIST:
		if (((EvvovioUserList)iObject).getList() != null) {
			
			for (EvvovioUser aUser : 
				((EvvovioUserList)iObject).getList()){
			
				bomId = 
						giveToContentManager(
								iContentResolver, 
								BOM_TOOVEL_USER, 
								aUser);
			
				aContentValues = 
				new ContentValues();
				aContentValues.put
				("_LEFT_FOREIGN_ID", String.valueOf(aBaseBomId));
				aContentValues.put
				("_RIGHT_FOREIGN_ID", String.valueOf(bomId));
				
				insertUpdateDataBase(iContentResolver, 
						Uri.parse(EvvovioServiceContentProvider.getContentProviderUriFromBom(BOM_EVVOVIO_USER_LIST_USER_LIST)),
						EvvovioServiceContentProvider.getContentProjectionFromBom(BOM_EVVOVIO_USER_LIST_USER_LIST),
						aContentValues,
						"_LEFT_FOREIGN_ID =  ? AND _RIGHT_FOREIGN_ID = ? ", 
						(new String[]{
								String.valueOf(aBaseBomId),
								String.valueOf(bomId)}));
			}	
			
			
		}
		break;
		case BOM_EVVOVIO_USER_LIST_USER_LIST:
			Log.e("BomFactory::giveToContentManager", 
					"Unsupported explicit storage of " +
					"BOM_EVVOVIO_USER_LIST_USER_LIST," +
					" give BOM_EVVOVIO_USER_LIST instead");
			return -1;
		}
		
		
		
		
		// For list boms this is the header's id; the children's ids are recorded only in the link
		// rows.
		return aBaseBomId;
	}

	/**
	 * <p>
	 * Client side method.
	 * <p> 
	 * Delete the matching entries at the data base.
	 * <p>
	 * 
	 * @param iBomCode The Bom code whose entries are to be removed.
	 * @param iWhere A SQL condition, filter conditions to be matched at the database
	 * @param iSelectionArgs selectionArgs (ids to be removed in string format)
	 */
	public static void deleteObject(
			ContentResolver iContentResolver,
			int iBomCode,
			String iWhere,
			String[] iSelectionArgs){
		
		// There is no default case, so an unknown code deletes nothing and logs nothing.
		switch (iBomCode) {
		case BOM_BOM_INTEGER:
			Log.i("BomFactory::deleteObject", "Delete BomInteger instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/generic_integer_result"),
							 iWhere, 
							 iSelectionArgs);
			break;			
		case BOM_BOM_BOOLEAN:
			Log.i("BomFactory::deleteObject", "Delete BomBoolean instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/generic_boolean_result"),
							 iWhere, 
							 iSelectionArgs);
			break;
		case BOM_QUIZ_LEVEL:
			Log.i("BomFactory::deleteObject", "Delete QuizLevel instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_level"),
							iWhere, 
							iSelectionArgs);
			break;
		case BOM_QUIZ_SCORE:
			Log.i("BomFactory::deleteObject", "Delete QuizScore instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_score"),
							 iWhere, 
							 iSelectionArgs);
			break;
		case BOM_QUIZ_FIGHT:
			Log.i("BomFactory::deleteObject", "Delete QuizFight instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_fights"),
							 iWhere, 
							 iSelectionArgs);
			break;
		case BOM_QUIZ_CONFIG:
			Log.i("BomFactory::deleteObject", "Delete QuizConfig instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_config"),
							 iWhere, 
							 iSelectionArgs);
			break;
		case BOM_USER_TOKEN:
			Log.i("BomFactory::deleteObject", "Delete UserToken instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/user_token"),
							 iWhere, 
							 iSelectionArgs);
			break;
		case BOM_TOOVEL_USER:
			Log.i("BomFactory::deleteObject", "Delete EvvovioUser instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/users"),
							 iWhere, 
							 iSelectionArgs);
			break;
			
		// Link rows are deleted before the header rows. The same filter and arguments are applied
		// to both tables, so the filter's columns must exist in each, and each table is matched on
		// its own. QuizScore rows themselves are left in place.
		case BOM_QUIZ_RANKING:
			Log.i("BomFactory::deleteObject", "Delete QuizRanking.List instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_score_rankinglist"),
							 iWhere, 
							 iSelectionArgs);
			Log.i("BomFactory::deleteObject", "Delete QuizRanking instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_score_ranking"),
							 iWhere, 
							 iSelectionArgs);
			break;
		// Link codes only log; nothing is deleted.
		case BOM_QUIZ_RANKING_SCORE_LIST:
			Log.e("BomFactory::deleteObject", 
					"Unsupported explicit construction of " +
					"BOM_QUIZ_RANKING_SCORE_LIST," +
					" build BOM_QUIZ_RANKING instead");
			break;
		// Link rows go first, then the headers, with one shared filter; the QuizFight rows
		// themselves remain.
		case BOM_QUIZ_FIGHT_LIST:
			Log.i("BomFactory::deleteObject", "Delete QuizFightList.List instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_fight_listlist"),
							 iWhere, 
							 iSelectionArgs);
			Log.i("BomFactory::deleteObject", "Delete QuizFightList instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/quiz_fight_list"),
							 iWhere, 
							 iSelectionArgs);
			break;
		case BOM_QUIZ_FIGHT_LIST_FIGHT_LIST:
			Log.e("BomFactory::deleteObject", 
					"Unsupported explicit construction of " +
					"BOM_QUIZ_FIGHT_LIST_FIGHT_LIST," +
					" build BOM_QUIZ_FIGHT_LIST instead");
			break;
		case BOM_EVVOVIO_USER_LIST:
			Log.i("BomFactory::deleteObject", "Delete EvvovioUserList.List instances");
			// Same order as the ranking case. The EvvovioUser rows are not removed.
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/user_listlist"),
							 iWhere, 
							 iSelectionArgs);
			Log.i("BomFactory::deleteObject", "Delete EvvovioUserList instances");
			iContentResolver.delete(
					Uri.parse("content://com.evvovio.api.service.contentprovider/user_list"),
							 iWhere, 
							 iSelectionArgs);
			break;
			
		case BOM_EVVOVIO_USER_LIST_USER_LIST:
			Log.e("BomFactory::deleteObject", 
					"Unsupported explicit construction of " +
					"BOM_EVVOVIO_USER_LIST_USER_LIST," +
					" build BOM_EVVOVIO_USER_LIST instead");
			break;
		}
	}
	
	/**
	 * <p>
	 * Client side method.
	 * <p> 
	 *  removes Bom entries at the data base whose self query state reflects a pending state (PENDING)
	 * <p>
	 * 
	 * @param iBomCode The bom code to be removed.
	 */
	public static void deletePendingObjects(
			ContentResolver iContentResolver, 
			int iBomCode) {
		
		Log.i("BomFactory::deletePendingObjects", "Delete instances for BomCode "+iBomCode);
		// The URI comes from EvvovioServiceContentProvider, and the rows removed are those whose
		// _QUERY_STATE is anything other than READY.
		deletePendingEntries
			(iContentResolver, Uri.parse
					(EvvovioServiceContentProvider.
							getContentProviderUriFromBom(iBomCode)));
		
		//List boms also remove their pending child entries
		switch (iBomCode) {
		// For list codes the child table is swept as well; the link tables for codes 6, 9 and 13
		// are not swept here.
		case BOM_QUIZ_RANKING:
			deletePendingEntries
				(iContentResolver, Uri.parse
						(EvvovioServiceContentProvider.
								getContentProviderUriFromBom
								(BOM_QUIZ_SCORE)));
			break;
		case BOM_QUIZ_FIGHT_LIST:
			deletePendingEntries
				(iContentResolver, Uri.parse
						(EvvovioServiceContentProvider.
								getContentProviderUriFromBom
								(BOM_QUIZ_FIGHT)));
			break;
		case BOM_EVVOVIO_USER_LIST:
			deletePendingEntries
				(iContentResolver, Uri.parse
						(EvvovioServiceContentProvider.
								getContentProviderUriFromBom
								(BOM_TOOVEL_USER)));
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * <p>
	 * Client side method.
	 * <p> 
	 *  removes the quiz level entries at the data base whose self query state reflects a pending state (PENDING)
	 * <p>
	 * 
	 */
	public static void deleteAllPendingObjects(
			ContentResolver iContentResolver) {
		
		Log.i("BomFactory::deleteAllPendingObjects", "Delete all pending objects");
		// Sweeps just one table, the one for code 3; other codes need deletePendingObjects.
		deletePendingEntries(iContentResolver, Uri.parse
				(EvvovioServiceContentProvider.
						getContentProviderUriFromBom(BOM_QUIZ_LEVEL)));	
	
	}
	
	
	
/*
 * AUXILIAR FUNCTIONS
 * **********************************************************************
 */
	
	private static long insertUpdateDataBase(
			ContentResolver iContentResolver,
			Uri iUri,
			String[] iProjection,
			ContentValues iContentValues,
			String aWhere,
			String[] aSelectionArgs) {
		// Built only on the update path; the insert path writes the caller's own ContentValues.
		ContentValues aContentValues;
		long aBaseBomId = 0;
		
		// The lookup uses the same filter as the later update, so the rows found here are the rows
		// the update changes.
		Log.i("BomFactory::insertUpdateDataBase", "Update/create "+iUri.toString());
		
		//constructing base id
		Cursor aCursor = iContentResolver.query(iUri,iProjection,aWhere,aSelectionArgs,null);

		// A null cursor and an empty cursor both take the insert path.
		if (aCursor != null
				&& aCursor.moveToFirst()) {
			
			// When several rows match, the id of the first row returned is used, while the update
			// below still changes every matching row. For example, matches with ids 4 and 9, in
			// that order, both get the new values and 4 is returned.
			aBaseBomId = aCursor.getLong(DataBaseHelperCommon.COLUMN_ID_INDEX);
			Log.i("BomFactory::insertUpdateDataBase", "Updating query status into Ready at #"+aBaseBomId);
			aContentValues = 
					new ContentValues();
			// _QUERY_STATE is put before putAll, so a _QUERY_STATE in the caller's values would
			// replace this READY state.
			aContentValues.put
				("_QUERY_STATE", DataBaseHelperCommon.QUERY_STATE_READY);
			aContentValues.putAll(iContentValues);
			// Written with the filter rather than by id, so it targets exactly the rows the lookup
			// matched.
			iContentResolver.update(iUri, aContentValues, aWhere, aSelectionArgs);
			 
		} else {
			
			Log.i("BomFactory::insertUpdateDataBase", "No content provider match, allocate new entry");
			// On this path the caller's ContentValues object itself gains _QUERY_STATE set to
			// READY, which is why the link writes above pass a fresh object each time.
			iContentValues.put
				("_QUERY_STATE", DataBaseHelperCommon.QUERY_STATE_READY);
			
			// The new row id is parsed from the last path segment of the URI that insert returns.
			aBaseBomId = ContentUris.parseId
					(iContentResolver.insert(iUri, iContentValues));
			Log.d("BomFactory::giveToContentManager", "new entry allocated at #"+aBaseBomId);
		}
		
		
		// Closed on both paths once the id is known; the null check covers a query that returned
		// no cursor.
		if (aCursor != null) {
			aCursor.close();
		}

		return aBaseBomId;

	}
	
	/**
	 * Deletes every row in the table at iUri whose _QUERY_STATE is not QUERY_STATE_READY, so
	 * pending rows and any other non-ready state are removed together.
	 */
	private static void deletePendingEntries(
			ContentResolver iContentResolver,
			Uri iUri) {
		
		// The ready state is bound as a selection argument, so the filter text stays fixed and the
		// value is passed in its string form.
		String aWhere = "_QUERY_STATE != ?";
		
		String[] aSelectionArgs = 
		{
			String.valueOf(DataBaseHelperCommon.QUERY_STATE_READY),
		};
		
		// The count of deleted rows that the resolver returns is not used.
		iContentResolver.delete(iUri, aWhere, aSelectionArgs);

	}

}
