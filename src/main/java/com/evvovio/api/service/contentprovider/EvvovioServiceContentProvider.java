/*
 * Exposes a SQLite database, reached through DataBaseHelper, as an Android content provider whose
 * URIs name either one table or, for the three list-of-list paths in query, a two-level LEFT JOIN.
 * A static UriMatcher maps each collection path and its numeric-id form to an integer code. query,
 * insert, update and delete switch on that code to pick the table, and query and update turn an id
 * segment into an extra `_ID = ?` condition. The write methods call notifyChange on the request
 * URI and query attaches that same URI to its cursor, so observers of a URI hear of writes made
 * through it. Static helpers turn a BomFactory type code and a Bom object into the URI,
 * projection, selection and ContentValues a caller hands to a ContentResolver.
 */
package com.evvovio.api.service.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.evvovio.api.bom.Bom;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;

import java.util.Arrays;
import java.util.HashSet;

public class EvvovioServiceContentProvider extends ContentProvider {

	/**
	 * Prefix of every URI in this class. The matcher only recognises URIs under this authority,
	 * and insert builds the URI it returns from it.
	 */
	private static final String AUTHORITY = "com.evvovio.api.service.contentprovider";
			
	/**
	 * Shared by all instances and filled once in the static block below, so matching needs no
	 * per-instance setup. NO_MATCH (-1) is what match returns for an unregistered URI, and every
	 * switch sends that to its default branch, which throws IllegalArgumentException.
	 */
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	/**
	 * Set in onCreate, which the platform runs before the data methods. Every query, insert,
	 * update and delete gets its database from this helper through getWritableDatabase, reads
	 * included.
	 */
	private DataBaseHelper mHelper;
	
	/**
	 * Each nested class pairs a public CONTENT_URI string for callers with two private matcher
	 * codes: URI_TYPE for the bare collection path and URI_TYPE_ID for the same path followed by a
	 * numeric id. The codes run from 20 to 47 and must stay distinct, because the switches below
	 * tell tables apart only by them. The outer class can read the private codes because Java lets
	 * an enclosing class reach its nested members.
	 */
	public class BomInteger {
		/**
		 * The path after the authority must stay identical to the one passed to addURI in the
		 * static block, or a URI built from this constant will match nothing and every data method
		 * will throw.
		 */
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "generic_integer_result";
		
		private static final int URI_TYPE = 20;
		private static final int URI_TYPE_ID = 21;
	}
	public class BomBoolean {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "generic_boolean_result";
				
		private static final int URI_TYPE = 22;
		private static final int URI_TYPE_ID = 23;
	}
	public class QuizLevel {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_level";
				
		private static final int URI_TYPE = 24;
		private static final int URI_TYPE_ID = 25;
	}
	public class QuizScore {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_score";
				
		private static final int URI_TYPE = 26;
		private static final int URI_TYPE_ID = 27;
	}
	public class QuizRanking {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_score_ranking";
				
		private static final int URI_TYPE = 28;
		private static final int URI_TYPE_ID = 29;
	}
	/**
	 * This path names the link table. query resolves it to a join of rankings and scores, while
	 * insert, update and delete act on the link table itself.
	 */
	public class QuizRankingList {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_score_rankinglist";
				
		private static final int URI_TYPE = 30;
		private static final int URI_TYPE_ID = 31;
	}
	public class QuizFight {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_fights";
				
		private static final int URI_TYPE = 32;
		private static final int URI_TYPE_ID = 33;
	}
	public class QuizFightList {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_fight_list";
				
		private static final int URI_TYPE = 34;
		private static final int URI_TYPE_ID = 35;
	}
	/**
	 * Like QuizRankingList, this link-table path is read as a fight-list join but written as plain
	 * link rows.
	 */
	public class QuizFightListList {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_fight_listlist";
				
		private static final int URI_TYPE = 36;
		private static final int URI_TYPE_ID = 37;
	}
	public class QuizConfig {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "quiz_config";
				
		private static final int URI_TYPE = 38;
		private static final int URI_TYPE_ID = 39;
	}
	public class UserToken {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "user_token";
				
		private static final int URI_TYPE = 40;
		private static final int URI_TYPE_ID = 41;
	}
	public class EvvovioUserList {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "user_list";
				
		private static final int URI_TYPE = 42;
		private static final int URI_TYPE_ID = 43;
	}
	/**
	 * Same split as the other list-of-list paths: joined user lists on query, link rows of
	 * user_listlist on writes.
	 */
	public class EvvovioUserListList {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "user_listlist";
				
		private static final int URI_TYPE = 44;
		private static final int URI_TYPE_ID = 45;
	}
	public class EvvovioUser {
		public static final String CONTENT_URI = "content://"
				+ AUTHORITY + "/"
				+ "users";
				
		private static final int URI_TYPE = 46;
		private static final int URI_TYPE_ID = 47;
	}

	static {
		// URI acceded items. Integer Bom
		mUriMatcher.addURI(AUTHORITY, "generic_integer_result", 
				BomInteger.URI_TYPE);
		// In a UriMatcher pattern, '#' matches one path segment of digits. So
		// .../generic_integer_result/12 gets URI_TYPE_ID, and a non-numeric last segment matches
		// nothing.
		mUriMatcher.addURI(AUTHORITY, "generic_integer_result" + "/#", 
				BomInteger.URI_TYPE_ID);
		// URI acceded items. Boolean Bom
		mUriMatcher.addURI(AUTHORITY, "generic_boolean_result", 
				BomBoolean.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "generic_boolean_result" + "/#", 
				BomBoolean.URI_TYPE_ID);
		// URI acceded items. QuizLevel Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_level", 
				QuizLevel.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_level" + "/#", 
				QuizLevel.URI_TYPE_ID);
		// URI acceded items. QuizScore Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_score", 
				QuizScore.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_score" + "/#", 
				QuizScore.URI_TYPE_ID);
		// URI acceded items. QuizRanking Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_score_ranking", 
				QuizRanking.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_score_ranking" + "/#", 
				QuizRanking.URI_TYPE_ID);
		// URI acceded items. QuizRankingList Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_score_rankinglist", 
				QuizRankingList.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_score_rankinglist" + "/#", 
				QuizRankingList.URI_TYPE_ID);

		// URI acceded items. QuizFights Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_fights", 
				QuizFight.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_fights" + "/#", 
				QuizFight.URI_TYPE_ID);
		// URI acceded items. QuizFightList Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_fight_list", 
				QuizFightList.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_fight_list" + "/#", 
				QuizFightList.URI_TYPE_ID);
		// URI acceded items. QuizFightListList Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_fight_listlist", 
				QuizFightListList.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_fight_listlist" + "/#", 
				QuizFightListList.URI_TYPE_ID);
		// URI acceded items. QuizConfig Bom
		mUriMatcher.addURI(AUTHORITY, "quiz_config", 
				QuizConfig.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "quiz_config" + "/#", 
				QuizConfig.URI_TYPE_ID);
		// URI acceded items. UserToken Bom
		mUriMatcher.addURI(AUTHORITY, "user_token", 
				UserToken.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "user_token" + "/#", 
				UserToken.URI_TYPE_ID);
		// URI acceded items. UserEvvovioList Bom
		mUriMatcher.addURI(AUTHORITY, "user_list", 
				EvvovioUserList.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "user_list" + "/#", 
				EvvovioUserList.URI_TYPE_ID);
		// URI acceded items. UserEvvovioListList Bom
		mUriMatcher.addURI(AUTHORITY, "user_listlist", 
				EvvovioUserListList.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "user_listlist" + "/#", 
				EvvovioUserListList.URI_TYPE_ID);
		// URI acceded items. Evvovio User Bom
		mUriMatcher.addURI(AUTHORITY, "users", 
				EvvovioUser.URI_TYPE);
		mUriMatcher.addURI(AUTHORITY, "users" + "/#", 
				EvvovioUser.URI_TYPE_ID);		
	}

	/**
	 * Returning true reports that the provider loaded. The helper built here is the only one, and
	 * every later call goes through it.
	 */
	@Override
	public boolean onCreate() {
		mHelper = new DataBaseHelper(getContext());
		
		return true;
	}

	/**
	 * Resolves the URI to a table or join and rejects projections that name columns outside that
	 * type's column list. When the URI ends in an id, it adds an `_ID` filter, then runs the query
	 * through SQLiteQueryBuilder. An unmatched URI or an unknown column throws
	 * IllegalArgumentException before getWritableDatabase is called. groupBy and having are always
	 * null, and the sort order is passed through unchanged.
	 */
	@Override
	public Cursor query(Uri uri, String[] aResultProjection, String aClauseSelection,
			String[] aClauseSelectionArgs, String aResultSortOrder) {

		Log.d("EvvovioServiceContentProvider::query", "Incoming query at " + uri.toString() +
				" with projection {" + Arrays.toString(aResultProjection) + "} " +
				" where {" + aClauseSelection + "} " +
				"on args {" + aClauseSelectionArgs + "}");

		// Only the table or join is set on the builder. Selection and arguments go straight to
		// query below.
		SQLiteQueryBuilder aQueryBuilder = new SQLiteQueryBuilder();

		// A null projection asks for all columns, so it names no unknown one
		String[] aCheckedProjection = aResultProjection == null ? new String[] {} : aResultProjection;
		
		// Table whose _ID column the id filter is qualified with. It stays null for collection
		// URIs, which skips the filter block.
		String aReferTable = null;
		// -1 marks a URI without an id. Only the *_URI_TYPE_ID cases replace it, using
		// ContentUris.parseId on the last path segment.
		long aUriId = -1;
		SQLiteDatabase aDatabase = null;
		final int aUriType = mUriMatcher.match(uri);
		switch(aUriType)
		{
			// Each id case records the id and table, then has no break and falls into its
			// collection case, so both URI forms share one projection check and table setup. For
			// example, .../quiz_level/7 sets aUriId = 7 and aReferTable = quiz_level, then runs
			// the quiz_level branch.
			case BomInteger.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "generic_integer_result";
			case BomInteger.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type BomInteger");
				// The projection must be a subset of the type's known columns. Both arrays become
				// HashSets, so order and duplicates do not matter, and the empty array standing in
				// for a null projection always passes. For example, {"value", "bogus"} fails
				// unless both names appear in COLUMNS_BOM_INTEGER.
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_BOM_INTEGER))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("generic_integer_result");
				// The writable handle is used for reads too, so query shares the same handle the
				// write methods use.
				aDatabase = mHelper.getWritableDatabase();
				break;
			case BomBoolean.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "generic_boolean_result";
			case BomBoolean.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type BomBoolean");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_BOM_BOOLEAN))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("generic_boolean_result");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case QuizLevel.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "quiz_level";
			case QuizLevel.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizLevel");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_LEVEL))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("quiz_level");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case QuizScore.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "quiz_score";
			case QuizScore.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizScore");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_SCORE))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("quiz_score");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case QuizRanking.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "quiz_score_ranking";
			case QuizRanking.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizRanking");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_RANKING))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("quiz_score_ranking");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case QuizRankingList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				// For the id form, the filter goes on quiz_score_ranking._ID, the left-most table
				// of the join below. So .../quiz_score_rankinglist/4 returns ranking 4 with every
				// score linked to it, not link row 4.
				aReferTable = "quiz_score_ranking";
			case QuizRankingList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizRankingList");
				// The projection is checked against the join's own column list, not against any
				// single table's list.
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_RANKING_SCORE_LIST))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				// quiz_score_rankinglist links the two tables: _LEFT_FOREIGN_ID holds a ranking's
				// _ID and _RIGHT_FOREIGN_ID a score's _ID. Because both joins are LEFT JOINs, a
				// ranking linked to scores 5 and 9 yields two rows, and a ranking with no links
				// still yields one row whose score columns are null.
				String aFromQuizRankingList = "quiz_score_ranking LEFT JOIN quiz_score_rankinglist ON quiz_score_ranking._ID = quiz_score_rankinglist._LEFT_FOREIGN_ID LEFT JOIN quiz_score ON quiz_score_rankinglist._RIGHT_FOREIGN_ID = quiz_score._ID";
				Log.d("EvvovioServiceContentProvider::query", "Array type: FROM statement is '" + aFromQuizRankingList + "'");
				aQueryBuilder.setTables(aFromQuizRankingList);
				aDatabase = mHelper.getWritableDatabase();
				break;
			case QuizFight.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "quiz_fights";
			case QuizFight.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizFight");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_FIGHT))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("quiz_fights");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case QuizFightList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "quiz_fight_list";
			case QuizFightList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizFightList");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_FIGHT_LIST))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("quiz_fight_list");
				aDatabase = mHelper.getWritableDatabase();
				break;
				
			case QuizFightListList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				// As with rankings, the id filters the outer quiz_fight_list table, so one id
				// selects a whole fight list together with its joined fights.
				aReferTable = "quiz_fight_list";
			case QuizFightListList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizFightListList");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_FIGHT_LIST_FIGHT_LIST))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				// _LEFT_FOREIGN_ID points into quiz_fight_list and _RIGHT_FOREIGN_ID into
				// quiz_fights. A fight list with three links gives three rows, and one with none
				// gives a single row with null fight columns.
				String aFromQuizFightListList = "quiz_fight_list LEFT JOIN quiz_fight_listlist ON quiz_fight_list._ID = quiz_fight_listlist._LEFT_FOREIGN_ID LEFT JOIN quiz_fights ON quiz_fight_listlist._RIGHT_FOREIGN_ID = quiz_fights._ID";
				Log.d("EvvovioServiceContentProvider::query", "Array type: FROM statement is '" + aFromQuizFightListList + "'");
				aQueryBuilder.setTables(aFromQuizFightListList);
				aDatabase = mHelper.getWritableDatabase();
				break;
			case QuizConfig.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "quiz_config";
			case QuizConfig.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type QuizConfig");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_QUIZ_CONFIG))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("quiz_config");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case UserToken.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "user_token";
			case UserToken.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type UserToken");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_USER_TOKEN))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("user_token");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case EvvovioUserList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "user_list";
			case EvvovioUserList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type EvvovioUserList");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_EVVOVIO_USER_LIST))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("user_list");
				aDatabase = mHelper.getWritableDatabase();
				break;
			case EvvovioUserListList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				// The id filter is on user_list._ID, so an id selects one user list with all users
				// joined to it.
				aReferTable = "user_list";
			case EvvovioUserListList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type EvvovioUserListList");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_EVVOVIO_USER_LIST_USER_LIST))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				// Same shape as the other joins: user_list, then its user_listlist links, then the
				// users they point at. Unlinked lists still appear once, with null user columns.
				String aFromEvvovioUserListList = "user_list LEFT JOIN user_listlist ON user_list._ID = user_listlist._LEFT_FOREIGN_ID LEFT JOIN users ON user_listlist._RIGHT_FOREIGN_ID = users._ID";
				Log.d("EvvovioServiceContentProvider::query", "Array type: FROM statement is '" + aFromEvvovioUserListList + "'");
				aQueryBuilder.setTables(aFromEvvovioUserListList);
				aDatabase = mHelper.getWritableDatabase();
				break;
			case EvvovioUser.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
				aReferTable = "users";
			case EvvovioUser.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::query", "Query of type EvvovioUser");
				if(!(new HashSet<String>( Arrays.asList(DataBaseHelper.COLUMNS_TOOVEL_USER))).containsAll(
						new HashSet<String>( Arrays.asList(aCheckedProjection))))
				{
					throw new IllegalArgumentException("Unknown columns in projection");
				}
				aQueryBuilder.setTables("users");
				aDatabase = mHelper.getWritableDatabase();
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// Only id URIs reach this block. The caller's selection is kept and the id condition is
		// ANDed after it with a placeholder, so the id is bound as an argument rather than spliced
		// into the SQL text.
		if (aUriId != -1 && aReferTable != null) {
			// For example, selection 'level = ?', args {"3"} and URI .../quiz_level/7 become
			// 'level = ? AND quiz_level._ID = ? ' with args {"3", "7"}. The id's placeholder is
			// last, so its argument must be last too.
			if (aClauseSelection != null && !aClauseSelection.isEmpty())
			{
				aClauseSelection += " AND " + aReferTable + "._ID = ? ";
				// A selection with no placeholders may arrive with null args. Starting from an
				// empty array lets the copy below still grow it to one slot for the id.
				if (aClauseSelectionArgs == null)
					aClauseSelectionArgs = new String[] {};
				// copyOf returns a new array one longer, with a null last slot that the next line
				// fills. The caller's array is left unchanged.
				aClauseSelectionArgs=Arrays.copyOf(aClauseSelectionArgs, aClauseSelectionArgs.length + 1);
				aClauseSelectionArgs[aClauseSelectionArgs.length - 1] = String.valueOf(aUriId);
			}
			else
			{
				// With no caller selection, the id condition becomes the whole clause and any
				// caller args are replaced, since no other placeholder would consume them.
				aClauseSelection = aReferTable + "._ID = ? ";
				aClauseSelectionArgs = new String[] { String.valueOf(aUriId) };
			} 
		}
		// The builder combines the table or join, projection, selection and sort order into one
		// SELECT, with no GROUP BY or HAVING. A null projection selects every column of the table
		// or join.
		Cursor aCursor = aQueryBuilder.query(aDatabase,
				aResultProjection,
				aClauseSelection,
				aClauseSelectionArgs,
				null,
				null,
				aResultSortOrder);
		// make sure that potential listeners are getting notified
		aCursor.setNotificationUri(getContext().getContentResolver(), uri);

		return aCursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Inserts one row into the table named by a collection URI and returns that row's URI. Only
	 * bare collection codes are accepted, so an id URI such as .../users/3 falls to default and
	 * throws. For the list-of-list paths the row goes into the link table itself, not the join
	 * that query reads. SQLiteDatabase.insert returns -1 on failure, so the returned URI then ends
	 * in /-1, and notifyChange still runs.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final int aUriType = mUriMatcher.match(uri);

		SQLiteDatabase aSqlDB;
		long aId;
		// Always the same string as the table name and the matcher path, so the URI built from it
		// matches the URI_TYPE_ID pattern of the same class.
		String aPath;
		switch(aUriType)
		{
			case BomInteger.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("generic_integer_result", null, values);
				aPath = "generic_integer_result";
				break;
			case BomBoolean.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("generic_boolean_result", null, values);
				aPath = "generic_boolean_result";
				break;
			case QuizLevel.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_level", null, values);
				aPath = "quiz_level";
				break;
			case QuizScore.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_score", null, values);
				aPath = "quiz_score";
				break;
			case QuizRanking.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_score_ranking", null, values);
				aPath = "quiz_score_ranking";
				break;
			case QuizRankingList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_score_rankinglist", null, values);
				aPath = "quiz_score_rankinglist";
				break;
			case QuizFight.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_fights", null, values);
				aPath = "quiz_fights";
				break;
			case QuizFightList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_fight_list", null, values);
				aPath = "quiz_fight_list";
				break;
			case QuizFightListList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_fight_listlist", null, values);
				aPath = "quiz_fight_listlist";
				break;
			case QuizConfig.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("quiz_config", null, values);
				aPath = "quiz_config";
				break;
			case UserToken.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("user_token", null, values);
				aPath = "user_token";
				break;
			case EvvovioUserList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("user_list", null, values);
				aPath = "user_list";
				break;
			case EvvovioUserListList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("user_listlist", null, values);
				aPath = "user_listlist";
				break;
			case EvvovioUser.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aId = aSqlDB.insert("users", null, values);
				aPath = "users";
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Notifies with the collection URI the caller passed, so a cursor from a query on that
		// same URI is told to reload.
		getContext().getContentResolver().notifyChange(uri, null);

		return Uri.parse("content://" + AUTHORITY + "/" + aPath + "/" + aId);
	}

	/**
	 * Deletes rows from the table of a collection URI, filtered only by the caller's selection and
	 * args. There is no id form, so .../quiz_level/7 throws, and an id has to be put into the
	 * selection instead. SQLiteDatabase.delete treats a null selection as every row of the table
	 * and returns the number of rows removed. notifyChange runs even when that count is 0.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final int aUriType = mUriMatcher.match(uri);
		int aRowsDeleted = 0;
		SQLiteDatabase aSqlDB;
		switch(aUriType)
		{
			case BomInteger.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("generic_integer_result", selection,
						selectionArgs);
				break;
			case BomBoolean.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("generic_boolean_result", selection,
						selectionArgs);
				break;
			case QuizLevel.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_level", selection,
						selectionArgs);
				break;
			case QuizScore.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_score", selection,
						selectionArgs);
				break;
			case QuizRanking.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_score_ranking", selection,
						selectionArgs);
				break;
			case QuizRankingList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_score_rankinglist", selection,
						selectionArgs);
				break;
			case QuizFight.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_fights", selection,
						selectionArgs);
				break;
			case QuizFightList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_fight_list", selection,
						selectionArgs);
				break;
			case QuizFightListList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_fight_listlist", selection,
						selectionArgs);
				break;
			case QuizConfig.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("quiz_config", selection,
						selectionArgs);
				break;
			case UserToken.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("user_token", selection,
						selectionArgs);
				break;
			case EvvovioUserList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("user_list", selection,
						selectionArgs);
				break;
			case EvvovioUserListList.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("user_listlist", selection,
						selectionArgs);
				break;
			case EvvovioUser.URI_TYPE:
				aSqlDB = mHelper.getWritableDatabase();
				aRowsDeleted = aSqlDB.delete("users", selection,
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);

		return aRowsDeleted;		
	}

	/**
	 * Updates rows of one table and accepts both collection and id URIs. An id becomes an extra
	 * '<table>._ID = ?' condition, as in query. Unlike query, list-of-list URIs map to the link
	 * table itself, so .../quiz_score_rankinglist/4 updates link row 4, not ranking 4. There is no
	 * projection-style column check here; column names in values are only checked by SQLite when
	 * it runs the update.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		

		Log.d("EvvovioServiceContentProvider::update", "Incoming query at " + uri.toString() +
				" with values {" + values.toString() + "} " +
				" where {" + selection + "} " +
				"on args {" + selectionArgs + "}");
		int aRowsUpdated = 0;
		final int aUriType = mUriMatcher.match(uri);
		SQLiteDatabase aSqlDB;
		long aUriId = -1;
		String aReferTable = null;

		
		switch(aUriType)
		{
			// Each id case parses the id and falls through to its collection case, which sets the
			// table and database handle. The filter is then built after the switch.
			case BomInteger.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case BomInteger.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type BomInteger");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "generic_integer_result";
				break;
			case BomBoolean.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case BomBoolean.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type BomBoolean");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "generic_boolean_result";
				break;
			case QuizLevel.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizLevel.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizLevel");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_level";
				break;
			case QuizScore.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizScore.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizScore");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_score";
				break;
			case QuizRanking.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizRanking.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizRanking");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_score_ranking";
				break;
			case QuizRankingList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizRankingList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizRankingList");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_score_rankinglist";
				break;
			case QuizFight.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizFight.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizFight");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_fights";
				break;
			case QuizFightList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizFightList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizFightList");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_fight_list";
				break;
			case QuizFightListList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizFightListList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizFightListList");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_fight_listlist";
				break;
			case QuizConfig.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case QuizConfig.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type QuizConfig");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "quiz_config";
				break;
			case UserToken.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case UserToken.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type UserToken");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "user_token";
				break;
			case EvvovioUserList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case EvvovioUserList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type EvvovioUserList");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "user_list";
				break;
			case EvvovioUserListList.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case EvvovioUserListList.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type EvvovioUserListList");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "user_listlist";
				break;
			case EvvovioUser.URI_TYPE_ID:
				aUriId = ContentUris.parseId(uri);
			case EvvovioUser.URI_TYPE:
				Log.d("EvvovioServiceContentProvider::update", "Update of type EvvovioUser");
				aSqlDB = mHelper.getWritableDatabase();
				aReferTable = "users";
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);		
		}
		if (aReferTable != null)
		{
			// Same merge as in query. For example, selection 'status = ?', args {"2"} and
			// .../quiz_fights/5 give 'status = ? AND quiz_fights._ID = ? ' with args {"2", "5"},
			// and a bare id URI gives just 'quiz_fights._ID = ? '.
			if (aUriId != -1) {
				if (selection!=null && !selection.isEmpty())
				{
					selection += " AND " + aReferTable + "._ID = ? ";
					if (selectionArgs == null)
						selectionArgs = new String[] {};
					selectionArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
					selectionArgs[selectionArgs.length - 1] = String.valueOf(aUriId);
				}
				else
				{
					selection = aReferTable + "._ID = ? ";
					selectionArgs = new String[] { String.valueOf(aUriId) };
				} 
			}
			// Only the columns present in values are written. A null or empty selection, which
			// happens for a collection URI with no caller clause, changes every row of the table.
			// The returned count is what SQLite reports.
			aRowsUpdated = aSqlDB.update(aReferTable, values,
					selection,
					selectionArgs);
		}
		
		// Fires even when no row changed, so observers of the URI may reload for nothing.
		getContext().getContentResolver().notifyChange(uri, null);

		return aRowsUpdated;
	}
	
	/**
	 * Maps a BomFactory type code to the collection URI string of its table, the same text as the
	 * matching nested class's CONTENT_URI. It never returns an id URI. Codes without a case return
	 * the empty string, which matches nothing in the provider.
	 */
	public static String getContentProviderUriFromBom(int iBomType)
	{
		String aReturnString = "";
		
		switch (iBomType) {
		case BomFactory.BOM_BOM_INTEGER:
			aReturnString = "content://" + AUTHORITY + "/" + "generic_integer_result";
			break;
		case BomFactory.BOM_BOM_BOOLEAN:
			aReturnString = "content://" + AUTHORITY + "/" + "generic_boolean_result";
			break;
		

		case BomFactory.BOM_QUIZ_LEVEL:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_level";
			break;
		case BomFactory.BOM_QUIZ_SCORE:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_score";
			break;
		case BomFactory.BOM_QUIZ_RANKING:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_score_ranking";
			break;
		// This type points at the link-table path, so querying with it reads the ranking-to-score
		// join while inserting with it writes a link row.
		case BomFactory.BOM_QUIZ_RANKING_SCORE_LIST:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_score_rankinglist";
			break;
		case BomFactory.BOM_QUIZ_FIGHT:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_fights";
			break;
		case BomFactory.BOM_QUIZ_FIGHT_LIST:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_fight_list";
			break;
		case BomFactory.BOM_QUIZ_FIGHT_LIST_FIGHT_LIST:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_fight_listlist";
			break;
		case BomFactory.BOM_QUIZ_CONFIG:
			aReturnString = "content://" + AUTHORITY + "/" + "quiz_config";
			break;
		case BomFactory.BOM_USER_TOKEN:
			aReturnString = "content://" + AUTHORITY + "/" + "user_token";
			break;
		case BomFactory.BOM_EVVOVIO_USER_LIST:
			aReturnString = "content://" + AUTHORITY + "/" + "user_list";
			break;
		case BomFactory.BOM_EVVOVIO_USER_LIST_USER_LIST:
			aReturnString = "content://" + AUTHORITY + "/" + "user_listlist";
			break;
		case BomFactory.BOM_TOOVEL_USER:
			aReturnString = "content://" + AUTHORITY + "/" + "users";
			break;
			
		}

		
		return aReturnString;
	}
	
	/**
	 * Returns the DataBaseHelper column array for a type. It is the same array query checks that
	 * type's projection against, so pairing it with the URI from getContentProviderUriFromBom for
	 * the same type always passes the check. The result is the DataBaseHelper field itself, so
	 * writing into it changes what query accepts. Codes without a case get an empty array.
	 */
	public static String[] getContentProjectionFromBom(int iBomType)
	{
		String[] aProjection = new String[] {};

		switch (iBomType) {
		case BomFactory.BOM_BOM_INTEGER:
			aProjection = DataBaseHelper.COLUMNS_BOM_INTEGER;
			break;
		case BomFactory.BOM_BOM_BOOLEAN:
			aProjection = DataBaseHelper.COLUMNS_BOM_BOOLEAN;
			break;
		case BomFactory.BOM_QUIZ_LEVEL:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_LEVEL;
			break;
		case BomFactory.BOM_QUIZ_SCORE:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_SCORE;
			break;
		case BomFactory.BOM_QUIZ_RANKING:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_RANKING;
			break;
		case BomFactory.BOM_QUIZ_RANKING_SCORE_LIST:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_RANKING_SCORE_LIST;
			break;
		case BomFactory.BOM_QUIZ_FIGHT:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_FIGHT;
			break;
		case BomFactory.BOM_QUIZ_FIGHT_LIST:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_FIGHT_LIST;
			break;
		case BomFactory.BOM_QUIZ_FIGHT_LIST_FIGHT_LIST:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_FIGHT_LIST_FIGHT_LIST;
			break;
		case BomFactory.BOM_QUIZ_CONFIG:
			aProjection = DataBaseHelper.COLUMNS_QUIZ_CONFIG;
			break;
		case BomFactory.BOM_USER_TOKEN:
			aProjection = DataBaseHelper.COLUMNS_USER_TOKEN;
			break;
		case BomFactory.BOM_EVVOVIO_USER_LIST:
			aProjection = DataBaseHelper.COLUMNS_EVVOVIO_USER_LIST;
			break;
		case BomFactory.BOM_EVVOVIO_USER_LIST_USER_LIST:
			aProjection = DataBaseHelper.COLUMNS_EVVOVIO_USER_LIST_USER_LIST;
			break;
		case BomFactory.BOM_TOOVEL_USER:
			aProjection = DataBaseHelper.COLUMNS_TOOVEL_USER;
			break;
		}
		
		return aProjection;
	}
	/**
	 * Builds a one-placeholder WHERE clause on the lookup column of four types (level, user_guid,
	 * fight_id, user_id) and returns an empty string for every other type. It pairs with
	 * getContentSelectionArgsFromBom, which supplies exactly one argument for exactly these four
	 * types. For example, BOM_QUIZ_FIGHT yields 'fight_id = ?'. query and update treat the empty
	 * string like no selection.
	 */
	public static String getContentSelectionClauseFromBom (int iBomType)
	{
		String aSelectionClause = "";

		switch (iBomType) {
		case BomFactory.BOM_QUIZ_LEVEL:
			aSelectionClause += "level" + " = ?";
			break;
		case BomFactory.BOM_QUIZ_SCORE:
			aSelectionClause += "user_guid" + " = ?";
			break;
		case BomFactory.BOM_QUIZ_FIGHT:
			aSelectionClause += "fight_id" + " = ?";
			break;
		case BomFactory.BOM_TOOVEL_USER:
			aSelectionClause += "user_id" + " = ?";
			break;
		}
		
		
		return aSelectionClause;
	}
	/**
	 * Casts the Bom to the concrete class for its type, so a mismatched pair throws
	 * ClassCastException. The lookup value is turned into text with String.valueOf, so a level
	 * value of 3 becomes {"3"}. Types without a case get an empty array, matching the empty clause
	 * from the method above.
	 */
	public static String[] getContentSelectionArgsFromBom (int iBomType, Bom iBom)
	{
		String[] aArgs = new String[] {};

		switch (iBomType) {
		case BomFactory.BOM_QUIZ_LEVEL:
			com.evvovio.api.bom.QuizLevel aBomQuizLevel = (com.evvovio.api.bom.QuizLevel) iBom;
			aArgs = new String[] {String.valueOf(aBomQuizLevel.getLevel())};
			break;
		case BomFactory.BOM_QUIZ_SCORE:
			com.evvovio.api.bom.QuizScore aBomQuizScore = (com.evvovio.api.bom.QuizScore) iBom;
			aArgs = new String[] {String.valueOf(aBomQuizScore.getUserGuid())};
			break;
		case BomFactory.BOM_QUIZ_FIGHT:
			com.evvovio.api.bom.QuizFight aBomQuizFight = (com.evvovio.api.bom.QuizFight) iBom;
			aArgs = new String[] {String.valueOf(aBomQuizFight.getFightId())};
			break;
		case BomFactory.BOM_TOOVEL_USER:
			com.evvovio.api.bom.EvvovioUser aBomEvvovioUser = (com.evvovio.api.bom.EvvovioUser) iBom;
			aArgs = new String[] {String.valueOf(aBomEvvovioUser.getUserId())};
			break;
		}
		
		return aArgs;
	}
	/**
	 * Builds the column-to-value map for insert or update from a Bom. The keys are column names
	 * and must match the table columns in DataBaseHelper. Each case casts first, so a Bom of the
	 * wrong class throws ClassCastException even in branches that add nothing. The ranking,
	 * fight-list and user-list types, and every type without a case, return an empty
	 * ContentValues.
	 */
	public static ContentValues getContentValuesFromBom(int iBomType, Bom iBom)
	{
		ContentValues aContentValues = new ContentValues();

		switch (iBomType) {
		case BomFactory.BOM_BOM_INTEGER:
			com.evvovio.api.bom.BomInteger aBomInteger = (com.evvovio.api.bom.BomInteger) iBom;
			aContentValues.put("value", aBomInteger.getValue());
			break;
		case BomFactory.BOM_BOM_BOOLEAN:
			com.evvovio.api.bom.BomBoolean aBomBoolean = (com.evvovio.api.bom.BomBoolean) iBom;
			aContentValues.put("value", aBomBoolean.getValue());
			break;
		case BomFactory.BOM_QUIZ_LEVEL:
			com.evvovio.api.bom.QuizLevel aBomQuizLevel = (com.evvovio.api.bom.QuizLevel) iBom;
			// level is also the column getContentSelectionClauseFromBom filters quiz levels on, so
			// this value is what later queries and updates match.
			aContentValues.put("level", aBomQuizLevel.getLevel());
			aContentValues.put("picture_guid", aBomQuizLevel.getPictureGuid());
			aContentValues.put("picture_src", aBomQuizLevel.getPictureSrc());
			aContentValues.put("right_option_guid", aBomQuizLevel.getRightOptionGuid());
			aContentValues.put("right_option_name", aBomQuizLevel.getRightOptionName());
			aContentValues.put("option_1_guid", aBomQuizLevel.getOption1Guid());
			aContentValues.put("option_1_name", aBomQuizLevel.getOption1Name());
			aContentValues.put("option_2_guid", aBomQuizLevel.getOption2Guid());
			aContentValues.put("option_2_name", aBomQuizLevel.getOption2Name());
			aContentValues.put("option_3_guid", aBomQuizLevel.getOption3Guid());
			aContentValues.put("option_3_name", aBomQuizLevel.getOption3Name());
			aContentValues.put("evvovio_url", aBomQuizLevel.getEvvovioUrl());
			aContentValues.put("wiki_url", aBomQuizLevel.getWikiUrl());
			aContentValues.put("right_option_country", aBomQuizLevel.getRightOptionCountry());
			aContentValues.put("right_option_desc", aBomQuizLevel.getRightOptionDesc());
			aContentValues.put("right_option_lat", aBomQuizLevel.getRightOptionLat());
			aContentValues.put("right_option_lon", aBomQuizLevel.getRightOptionLon());
			aContentValues.put("picture_file", aBomQuizLevel.getPictureFile());
			break;
		case BomFactory.BOM_QUIZ_SCORE:
			com.evvovio.api.bom.QuizScore aBomQuizScore = (com.evvovio.api.bom.QuizScore) iBom;
			
			// user_guid is the lookup column for scores in getContentSelectionClauseFromBom, so
			// this value keys later reads and updates.
			aContentValues.put("user_guid", aBomQuizScore.getUserGuid());
			aContentValues.put("name", aBomQuizScore.getName());
			aContentValues.put("score", aBomQuizScore.getScore());
			aContentValues.put("level", aBomQuizScore.getLevel());
			aContentValues.put("victories", aBomQuizScore.getVictories());
			aContentValues.put("defeats", aBomQuizScore.getDefeats());
			aContentValues.put("position", aBomQuizScore.getPosition());
			break;
		case BomFactory.BOM_QUIZ_RANKING:
			com.evvovio.api.bom.QuizRanking aBomQuizRanking = (com.evvovio.api.bom.QuizRanking) iBom;
			break;
		case BomFactory.BOM_QUIZ_FIGHT:
			com.evvovio.api.bom.QuizFight aBomQuizFight = (com.evvovio.api.bom.QuizFight) iBom;
			// fight_id, not _ID, is the column fights are looked up by in
			// getContentSelectionClauseFromBom.
			aContentValues.put("fight_id", aBomQuizFight.getFightId());
			aContentValues.put("opponent_id", aBomQuizFight.getOpponentId());
			aContentValues.put("opponent", aBomQuizFight.getOpponent());
			aContentValues.put("my_score", aBomQuizFight.getMyScore());
			aContentValues.put("opponent_score", aBomQuizFight.getOpponentScore());
			aContentValues.put("my_round", aBomQuizFight.getMyRound());
			aContentValues.put("opponent_round", aBomQuizFight.getOpponentRound());
			aContentValues.put("target_round", aBomQuizFight.getTargetRound());
			// The Bom's fight status is stored under the column name status.
			aContentValues.put("status", aBomQuizFight.getFightStatus());
			break;
		case BomFactory.BOM_QUIZ_FIGHT_LIST:
			com.evvovio.api.bom.QuizFightList aBomQuizFightList = (com.evvovio.api.bom.QuizFightList) iBom;
			break;
		case BomFactory.BOM_QUIZ_CONFIG:
			com.evvovio.api.bom.QuizConfig aBomQuizConfig = (com.evvovio.api.bom.QuizConfig) iBom;
			aContentValues.put("ads", aBomQuizConfig.getAdsEnabled());
			aContentValues.put("version", aBomQuizConfig.getVersion());
			break;
		case BomFactory.BOM_USER_TOKEN:
			com.evvovio.api.bom.UserToken aBomUserToken = (com.evvovio.api.bom.UserToken) iBom;
			aContentValues.put("token", aBomUserToken.getToken());
			break;
		case BomFactory.BOM_EVVOVIO_USER_LIST:
			com.evvovio.api.bom.EvvovioUserList aBomEvvovioUserList= (com.evvovio.api.bom.EvvovioUserList) iBom;
			break;
		case BomFactory.BOM_TOOVEL_USER:
			com.evvovio.api.bom.EvvovioUser aBomEvvovioUser = (com.evvovio.api.bom.EvvovioUser) iBom;
			// user_id is the lookup column for users in getContentSelectionClauseFromBom. The name
			// and username go to user_name and user_username.
			aContentValues.put("user_id", aBomEvvovioUser.getUserId());
			aContentValues.put("user_name", aBomEvvovioUser.getName());
			aContentValues.put("user_username", aBomEvvovioUser.getUsername());
			break;
		}
		return aContentValues;
	}
}
