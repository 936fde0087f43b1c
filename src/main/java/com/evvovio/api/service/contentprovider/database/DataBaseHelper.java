/*
 * Defines the SQLite schema behind the content provider: table and column names, table-qualified
 * projection arrays and CREATE TABLE statements for fourteen tables, which it hands to
 * SQLiteOpenHelper. Every table starts with the _ID primary key and _QUERY_STATE columns from
 * DataBaseHelperCommon, so each projection array puts them at positions 0 and 1 and the table's
 * own columns from position 2 on. Android calls onCreate when the database file does not exist
 * yet, and onUpgrade when the stored version is below DATABASE_VERSION. onUpgrade either drops and
 * rebuilds every table through onCreate or only prunes quiz levels. The tables user_listlist,
 * quiz_score_rankinglist and quiz_fight_listlist carry nothing beyond the shared pair except left
 * and right foreign id columns.
 */
package com.evvovio.api.service.contentprovider.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * A change to a CREATE statement reaches existing installs only when DATABASE_VERSION is raised
 * and onUpgrade handles the old version, because SQLiteOpenHelper runs onCreate only for a
 * database that does not exist yet.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * File name inside the app's database directory; changing it makes the helper open a new,
     * empty database and leave the old file untouched.
     */
    public static final String DATABASE_NAME = "evvovio.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower: a version 2 file is rebuilt empty, while a version 3 file only
     * loses some quiz levels. Lowering it makes SQLiteOpenHelper call onDowngrade, whose default
     * implementation throws.
     */
    public static final int DATABASE_VERSION = 4;

    /**
     * user_id is a column of its own next to the _ID primary key, so the locally assigned row id
     * and the stored user_id are independent values.
     */
    public static final String TABLE_TOOVEL_USER = "users";
    public static final String COLUMN_TOOVEL_USER_USER_ID = "user_id";
    public static final String COLUMN_TOOVEL_USER_USER_NAME = "user_name";
    public static final String COLUMN_TOOVEL_USER_USER_USERNAME = "user_username";

    /**
     * Single-value result table: one value column beside the shared pair, declared INTEGER.
     */
    public static final String TABLE_BOM_INTEGER = "generic_integer_result";
    public static final String COLUMN_BOM_INTEGER_VALUE = "value";

    /**
     * The boolean result is also declared INTEGER, so it is stored as a number.
     */
    public static final String TABLE_BOM_BOOLEAN = "generic_boolean_result";
    public static final String COLUMN_BOM_BOOLEAN_VALUE = "value";

    /**
     * user_token holds one token column beside the shared pair; the schema does not limit it to a
     * single row.
     */
    public static final String TABLE_USER_TOKEN = "user_token";
    public static final String COLUMN_USER_TOKEN_TOKEN = "token";

    /**
     * user_list has only the shared columns; the separate user_listlist table holds left and right
     * foreign id columns.
     */
    public static final String TABLE_EVVOVIO_USER_LIST = "user_list";
    public static final String TABLE_EVVOVIO_USER_LIST_USER_LIST = "user_listlist";

    /**
     * Each level row holds one right option and three further options, each as a guid and name
     * pair, plus details of the right option; onUpgrade from version 3 deletes rows whose
     * right_option_guid is 0.
     */
    public static final String TABLE_QUIZ_LEVEL = "quiz_level";
    public static final String COLUMN_QUIZ_LEVEL_LEVEL = "level";
    public static final String COLUMN_QUIZ_LEVEL_PICTURE_GUID = "picture_guid";
    public static final String COLUMN_QUIZ_LEVEL_PICTURE_SRC = "picture_src";
    public static final String COLUMN_QUIZ_LEVEL_RIGHT_OPTION_GUID = "right_option_guid";
    public static final String COLUMN_QUIZ_LEVEL_RIGHT_OPTION_NAME = "right_option_name";
    public static final String COLUMN_QUIZ_LEVEL_OPTION_1_GUID = "option_1_guid";
    public static final String COLUMN_QUIZ_LEVEL_OPTION_1_NAME = "option_1_name";
    public static final String COLUMN_QUIZ_LEVEL_OPTION_2_GUID = "option_2_guid";
    public static final String COLUMN_QUIZ_LEVEL_OPTION_2_NAME = "option_2_name";
    public static final String COLUMN_QUIZ_LEVEL_OPTION_3_GUID = "option_3_guid";
    public static final String COLUMN_QUIZ_LEVEL_OPTION_3_NAME = "option_3_name";
    public static final String COLUMN_QUIZ_LEVEL_EVVOVIO_URL = "evvovio_url";
    public static final String COLUMN_QUIZ_LEVEL_WIKI_URL = "wiki_url";
    public static final String COLUMN_QUIZ_LEVEL_RIGHT_OPTION_COUNTRY = "right_option_country";
    public static final String COLUMN_QUIZ_LEVEL_RIGHT_OPTION_DESC = "right_option_desc";
    public static final String COLUMN_QUIZ_LEVEL_RIGHT_OPTION_LAT = "right_option_lat";
    public static final String COLUMN_QUIZ_LEVEL_RIGHT_OPTION_LON = "right_option_lon";
    public static final String COLUMN_QUIZ_LEVEL_PICTURE_FILE = "picture_file";


    /**
     * The level column name is also used by quiz_level, so a query joining the two tables needs
     * the table-qualified names from the projection arrays.
     */
    public static final String TABLE_QUIZ_SCORE = "quiz_score";
    public static final String COLUMN_QUIZ_SCORE_USER_GUID = "user_guid";
    public static final String COLUMN_QUIZ_SCORE_NAME = "name";
    public static final String COLUMN_QUIZ_SCORE_SCORE = "score";
    public static final String COLUMN_QUIZ_SCORE_LEVEL = "level";
    public static final String COLUMN_QUIZ_SCORE_VICTORIES = "victories";
    public static final String COLUMN_QUIZ_SCORE_DEFEATS = "defeats";
    public static final String COLUMN_QUIZ_SCORE_POSITION = "position";

    /**
     * The ranking table has only the shared columns; quiz_score_rankinglist adds the left and
     * right foreign id columns.
     */
    public static final String TABLE_QUIZ_RANKING = "quiz_score_ranking";

    public static final String TABLE_QUIZ_RANKING_SCORE_LIST = "quiz_score_rankinglist";
    /**
     * One row per fight: fight and opponent ids, the opponent as text, both sides' scores and
     * rounds plus target_round as integers, and status stored as text.
     */
    public static final String TABLE_QUIZ_FIGHT = "quiz_fights";
    public static final String COLUMN_QUIZ_FIGHT_FIGHT_ID = "fight_id";
    public static final String COLUMN_QUIZ_FIGHT_OPPONENT_ID = "opponent_id";
    public static final String COLUMN_QUIZ_FIGHT_OPPONENT = "opponent";
    public static final String COLUMN_QUIZ_FIGHT_MY_SCORE = "my_score";
    public static final String COLUMN_QUIZ_FIGHT_OPPONENT_SCORE = "opponent_score";
    public static final String COLUMN_QUIZ_FIGHT_MY_ROUND = "my_round";
    public static final String COLUMN_QUIZ_FIGHT_OPPONENT_ROUND = "opponent_round";
    public static final String COLUMN_QUIZ_FIGHT_TARGET_ROUND = "target_round";
    public static final String COLUMN_QUIZ_FIGHT_FIGHT_STATUS = "status";

    /**
     * Like the ranking table, the fight list holds only the shared pair; its link table adds the
     * foreign ids.
     */
    public static final String TABLE_QUIZ_FIGHT_LIST = "quiz_fight_list";
    public static final String TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST = "quiz_fight_listlist";

    /**
     * Configuration row: ads is declared BOOLEAN and version INTEGER.
     */
    public static final String TABLE_QUIZ_CONFIG = "quiz_config";
    public static final String COLUMN_QUIZ_CONFIG_ADS = "ads";
    public static final String COLUMN_QUIZ_CONFIG_VERSION = "version";

    /**
     * Names are written as table.column so the projection stays unambiguous if a query joins
     * tables that share _ID or _QUERY_STATE; _ID sits at COLUMN_ID_INDEX 0, _QUERY_STATE at index
     * 1 and value at index 2, the content offset.
     */
    public static final String[] COLUMNS_BOM_INTEGER = {
            TABLE_BOM_INTEGER + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_BOM_INTEGER + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_BOM_INTEGER + "." + COLUMN_BOM_INTEGER_VALUE
    };

    /**
     * Same layout as the integer projection: _ID 0, _QUERY_STATE 1, value 2.
     */
    public static final String[] COLUMNS_BOM_BOOLEAN = {
            TABLE_BOM_BOOLEAN + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_BOM_BOOLEAN + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_BOM_BOOLEAN + "." + COLUMN_BOM_BOOLEAN_VALUE
    };

    /**
     * Array order sets cursor positions: with the offset of 2, level is at index 2,
     * right_option_guid at 5 and picture_file at 19, twenty entries in all. Inserting a column in
     * the middle shifts every later index.
     */
    public static final String[] COLUMNS_QUIZ_LEVEL = {
            TABLE_QUIZ_LEVEL + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_QUIZ_LEVEL + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_LEVEL,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_PICTURE_GUID,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_PICTURE_SRC,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_RIGHT_OPTION_GUID,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_RIGHT_OPTION_NAME,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_OPTION_1_GUID,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_OPTION_1_NAME,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_OPTION_2_GUID,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_OPTION_2_NAME,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_OPTION_3_GUID,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_OPTION_3_NAME,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_EVVOVIO_URL,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_WIKI_URL,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_RIGHT_OPTION_COUNTRY,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_RIGHT_OPTION_DESC,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_RIGHT_OPTION_LAT,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_RIGHT_OPTION_LON,
            TABLE_QUIZ_LEVEL + "." + COLUMN_QUIZ_LEVEL_PICTURE_FILE
    };

    /**
     * user_guid lands at index 2 and position at index 8, nine entries in all.
     */
    public static final String[] COLUMNS_QUIZ_SCORE = {
        TABLE_QUIZ_SCORE + "." + DataBaseHelperCommon.COLUMN_ID,
        TABLE_QUIZ_SCORE + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
        TABLE_QUIZ_SCORE + "." + COLUMN_QUIZ_SCORE_USER_GUID,
        TABLE_QUIZ_SCORE + "." + COLUMN_QUIZ_SCORE_NAME,
        TABLE_QUIZ_SCORE + "." + COLUMN_QUIZ_SCORE_SCORE,
        TABLE_QUIZ_SCORE + "." + COLUMN_QUIZ_SCORE_LEVEL,
        TABLE_QUIZ_SCORE + "." + COLUMN_QUIZ_SCORE_VICTORIES,
        TABLE_QUIZ_SCORE + "." + COLUMN_QUIZ_SCORE_DEFEATS,
        TABLE_QUIZ_SCORE + "." + COLUMN_QUIZ_SCORE_POSITION
    };

    /**
     * Only the shared pair, at indexes 0 and 1.
     */
    public static final String[] COLUMNS_QUIZ_RANKING = {
            TABLE_QUIZ_RANKING + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_QUIZ_RANKING + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE
    };

    /**
     * Link projection: left foreign id at index 2 and right foreign id at index 3.
     */
    public static final String[] COLUMNS_QUIZ_RANKING_SCORE_LIST = {
            TABLE_QUIZ_RANKING_SCORE_LIST + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_QUIZ_RANKING_SCORE_LIST + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_QUIZ_RANKING_SCORE_LIST + "." + DataBaseHelperCommon.COLUMN_LEFT_FOREIGN_ID,
            TABLE_QUIZ_RANKING_SCORE_LIST + "." + DataBaseHelperCommon.COLUMN_RIGHT_FOREIGN_ID
    };

    /**
     * fight_id lands at index 2 and status at index 10, eleven entries in all.
     */
    public static final String[] COLUMNS_QUIZ_FIGHT = {
            TABLE_QUIZ_FIGHT + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_QUIZ_FIGHT + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_FIGHT_ID,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_OPPONENT_ID,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_OPPONENT,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_MY_SCORE,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_OPPONENT_SCORE,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_MY_ROUND,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_OPPONENT_ROUND,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_TARGET_ROUND,
            TABLE_QUIZ_FIGHT + "." + COLUMN_QUIZ_FIGHT_FIGHT_STATUS
    };

    /**
     * Only the shared pair, at indexes 0 and 1.
     */
    public static final String[] COLUMNS_QUIZ_FIGHT_LIST = {
            TABLE_QUIZ_FIGHT_LIST + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_QUIZ_FIGHT_LIST + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE
    };

    /**
     * Same link layout as the ranking list: left foreign id at 2, right at 3.
     */
    public static final String[] COLUMNS_QUIZ_FIGHT_LIST_FIGHT_LIST = {
            TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST + "." + DataBaseHelperCommon.COLUMN_LEFT_FOREIGN_ID,
            TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST + "." + DataBaseHelperCommon.COLUMN_RIGHT_FOREIGN_ID
    };

    /**
     * ads lands at index 2 and version at 3.
     */
    public static final String[] COLUMNS_QUIZ_CONFIG = {
            TABLE_QUIZ_CONFIG + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_QUIZ_CONFIG + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_QUIZ_CONFIG + "." + COLUMN_QUIZ_CONFIG_ADS,
            TABLE_QUIZ_CONFIG + "." + COLUMN_QUIZ_CONFIG_VERSION
    };

    /**
     * token lands at index 2.
     */
    public static final String[] COLUMNS_USER_TOKEN = {
            TABLE_USER_TOKEN + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_USER_TOKEN + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_USER_TOKEN + "." + COLUMN_USER_TOKEN_TOKEN
    };

    /**
     * Only the shared pair; the entries' foreign ids come from
     * COLUMNS_EVVOVIO_USER_LIST_USER_LIST.
     */
    public static final String[] COLUMNS_EVVOVIO_USER_LIST = {
            TABLE_EVVOVIO_USER_LIST + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_EVVOVIO_USER_LIST + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE
    };

    public static final String[] COLUMNS_EVVOVIO_USER_LIST_USER_LIST = {
            TABLE_EVVOVIO_USER_LIST_USER_LIST + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_EVVOVIO_USER_LIST_USER_LIST + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_EVVOVIO_USER_LIST_USER_LIST + "." + DataBaseHelperCommon.COLUMN_LEFT_FOREIGN_ID,
            TABLE_EVVOVIO_USER_LIST_USER_LIST + "." + DataBaseHelperCommon.COLUMN_RIGHT_FOREIGN_ID
    };

    /**
     * user_id lands at index 2, user_name at 3 and user_username at 4.
     */
    public static final String[] COLUMNS_TOOVEL_USER = {
            TABLE_TOOVEL_USER + "." + DataBaseHelperCommon.COLUMN_ID,
            TABLE_TOOVEL_USER + "." + DataBaseHelperCommon.COLUMN_QUERY_STATE,
            TABLE_TOOVEL_USER + "." + COLUMN_TOOVEL_USER_USER_ID,
            TABLE_TOOVEL_USER + "." + COLUMN_TOOVEL_USER_USER_NAME,
            TABLE_TOOVEL_USER + "." + COLUMN_TOOVEL_USER_USER_USERNAME
    };

    /**
     * INTEGER PRIMARY KEY makes _ID an alias of SQLite's rowid, so an insert without an _ID gets a
     * new id automatically. SQLite does not enforce the VARCHAR lengths; they only give the
     * columns text affinity.
     */
    public static final String CREATE_TABLE_TOOVEL_USER_SQL =
            "CREATE TABLE " + TABLE_TOOVEL_USER + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_TOOVEL_USER_USER_ID + " INTEGER , " +
                    COLUMN_TOOVEL_USER_USER_NAME + " VARCHAR(256) , " +
                    COLUMN_TOOVEL_USER_USER_USERNAME + " VARCHAR(128) " +
                    ") ";


    /**
     * value has integer affinity; nothing stops several rows from existing at once.
     */
    public static final String CREATE_TABLE_BOM_INTEGER_SQL =
            "CREATE TABLE " + TABLE_BOM_INTEGER + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_BOM_INTEGER_VALUE + " INTEGER " +
                    ") ";

    /**
     * Declared INTEGER as well, so a Java boolean has to be written and read as a number.
     */
    public static final String CREATE_TABLE_BOM_BOOLEAN_SQL =
            "CREATE TABLE " + TABLE_BOM_BOOLEAN + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_BOM_BOOLEAN_VALUE + " INTEGER " +
                    ") ";

    /**
     * Token column with text affinity; the 100 is not a length limit in SQLite.
     */
    public static final String CREATE_TABLE_USER_TOKEN_SQL =
            "CREATE TABLE " + TABLE_USER_TOKEN + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_USER_TOKEN_TOKEN + " VARCHAR(100) " +
                    ") ";

    /**
     * Only the shared pair, so its rows carry an id and a query state and nothing more.
     */
    public static final String CREATE_TABLE_EVVOVIO_USER_LIST_SQL =
            "CREATE TABLE " + TABLE_EVVOVIO_USER_LIST + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER " +
                    ") ";

    /**
     * No FOREIGN KEY clause is declared, so SQLite accepts any integer in the two id columns, and
     * deleting a row they point to leaves these link rows in place.
     */
    public static final String CREATE_TABLE_EVVOVIO_USER_LIST_USER_LIST_SQL =
            "CREATE TABLE " + TABLE_EVVOVIO_USER_LIST_USER_LIST + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    DataBaseHelperCommon.COLUMN_LEFT_FOREIGN_ID + " INTEGER , " +
                    DataBaseHelperCommon.COLUMN_RIGHT_FOREIGN_ID + " INTEGER " +
                    ") ";

    /**
     * FLOAT gives right_option_lat and right_option_lon real affinity, stored as 8-byte floating
     * point; the guid columns are INTEGER and the names, links and description are text.
     */
    public static final String CREATE_TABLE_QUIZ_LEVEL_SQL =
            "CREATE TABLE " + TABLE_QUIZ_LEVEL + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_QUIZ_LEVEL_LEVEL + " INTEGER , " +
                    COLUMN_QUIZ_LEVEL_PICTURE_GUID + " INTEGER , " +
                    COLUMN_QUIZ_LEVEL_PICTURE_SRC + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_RIGHT_OPTION_GUID + " INTEGER , " +
                    COLUMN_QUIZ_LEVEL_RIGHT_OPTION_NAME + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_OPTION_1_GUID + " INTEGER , " +
                    COLUMN_QUIZ_LEVEL_OPTION_1_NAME + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_OPTION_2_GUID + " INTEGER , " +
                    COLUMN_QUIZ_LEVEL_OPTION_2_NAME + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_OPTION_3_GUID + " INTEGER , " +
                    COLUMN_QUIZ_LEVEL_OPTION_3_NAME + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_EVVOVIO_URL + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_WIKI_URL + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_RIGHT_OPTION_COUNTRY + " VARCHAR(100) , " +
                    COLUMN_QUIZ_LEVEL_RIGHT_OPTION_DESC + " VARCHAR(200) , " +
                    COLUMN_QUIZ_LEVEL_RIGHT_OPTION_LAT + " FLOAT , " +
                    COLUMN_QUIZ_LEVEL_RIGHT_OPTION_LON + " FLOAT , " +
                    COLUMN_QUIZ_LEVEL_PICTURE_FILE + " VARCHAR(100) " +
                    ") ";

    /**
     * Every counter here, including score, victories, defeats and position, is an INTEGER column;
     * only name is text.
     */
    public static final String CREATE_TABLE_QUIZ_SCORE_SQL =
            "CREATE TABLE " + TABLE_QUIZ_SCORE + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_QUIZ_SCORE_USER_GUID + " INTEGER , " +
                    COLUMN_QUIZ_SCORE_NAME + " VARCHAR(100) , " +
                    COLUMN_QUIZ_SCORE_SCORE + " INTEGER , " +
                    COLUMN_QUIZ_SCORE_LEVEL + " INTEGER , " +
                    COLUMN_QUIZ_SCORE_VICTORIES + " INTEGER , " +
                    COLUMN_QUIZ_SCORE_DEFEATS + " INTEGER , " +
                    COLUMN_QUIZ_SCORE_POSITION + " INTEGER " +
                    ") ";

    /**
     * Only the shared pair, same as the fight list table.
     */
    public static final String CREATE_TABLE_QUIZ_RANKING_SQL =
            "CREATE TABLE " + TABLE_QUIZ_RANKING + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER " +
                    ") ";

    /**
     * Link table with the same four columns as the user and fight link tables.
     */
    public static final String CREATE_TABLE_QUIZ_RANKING_SCORE_LIST_SQL =
            "CREATE TABLE " + TABLE_QUIZ_RANKING_SCORE_LIST + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    DataBaseHelperCommon.COLUMN_LEFT_FOREIGN_ID + " INTEGER , " +
                    DataBaseHelperCommon.COLUMN_RIGHT_FOREIGN_ID + " INTEGER " +
                    ") ";

    /**
     * opponent and status are text; the ids, scores and round counters are integers.
     */
    public static final String CREATE_TABLE_QUIZ_FIGHT_SQL =
            "CREATE TABLE " + TABLE_QUIZ_FIGHT + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_FIGHT_ID + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_OPPONENT_ID + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_OPPONENT + " VARCHAR(256) , " +
                    COLUMN_QUIZ_FIGHT_MY_SCORE + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_OPPONENT_SCORE + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_MY_ROUND + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_OPPONENT_ROUND + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_TARGET_ROUND + " INTEGER , " +
                    COLUMN_QUIZ_FIGHT_FIGHT_STATUS + " VARCHAR(100) " +
                    ") ";

    public static final String CREATE_TABLE_QUIZ_FIGHT_LIST_SQL =
            "CREATE TABLE " + TABLE_QUIZ_FIGHT_LIST + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER " +
                    ") ";

    /**
     * Link table with the same four columns as the other two link tables.
     */
    public static final String CREATE_TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST_SQL =
            "CREATE TABLE " + TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    DataBaseHelperCommon.COLUMN_LEFT_FOREIGN_ID + " INTEGER , " +
                    DataBaseHelperCommon.COLUMN_RIGHT_FOREIGN_ID + " INTEGER " +
                    ") ";

    /**
     * BOOLEAN has numeric affinity in SQLite, so ads is stored as a number rather than a separate
     * boolean type.
     */
    public static final String CREATE_TABLE_QUIZ_CONFIG_SQL =
            "CREATE TABLE " + TABLE_QUIZ_CONFIG + " (" +
                    DataBaseHelperCommon.COLUMN_ID + " INTEGER PRIMARY KEY , " +
                    DataBaseHelperCommon.COLUMN_QUERY_STATE + " INTEGER , " +
                    COLUMN_QUIZ_CONFIG_ADS + " BOOLEAN , " +
                    COLUMN_QUIZ_CONFIG_VERSION + " INTEGER " +
                    ") ";

    /**
     * The null cursor factory selects the default cursors. The file is not opened here; that
     * happens on the first getReadableDatabase or getWritableDatabase call, which then runs
     * onCreate or onUpgrade as needed.
     */
    public DataBaseHelper(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any CREATE fails none of the tables
     * remain. No table refers to another by constraint, so the order of the fourteen statements
     * does not matter; a new table must also be added to the drop list in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_BOM_INTEGER_SQL);
        database.execSQL(CREATE_TABLE_BOM_BOOLEAN_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_LEVEL_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_SCORE_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_RANKING_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_RANKING_SCORE_LIST_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_FIGHT_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_FIGHT_LIST_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST_SQL);
        database.execSQL(CREATE_TABLE_QUIZ_CONFIG_SQL);
        database.execSQL(CREATE_TABLE_USER_TOKEN_SQL);
        database.execSQL(CREATE_TABLE_EVVOVIO_USER_LIST_SQL);
        database.execSQL(CREATE_TABLE_EVVOVIO_USER_LIST_USER_LIST_SQL);
        database.execSQL(CREATE_TABLE_TOOVEL_USER_SQL);
    }

    /**
     * Decides on oldVersion alone: a version below 3 loses every table and gets the current schema
     * through onCreate, while version 3, and any later version below DATABASE_VERSION, keeps all
     * data except some quiz levels. For example 2 to 4 drops and recreates fourteen tables, while
     * 3 to 4 runs one DELETE.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(DataBaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // For the DELETE below, rows whose right_option_guid is NULL survive, because NULL = 0 is
        // not true in SQL; only rows holding exactly 0 are removed.
        if(oldVersion < 3)
        {
            // Older schemas are rebuilt from scratch
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_BOM_INTEGER);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_BOM_BOOLEAN);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_LEVEL);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_SCORE);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_RANKING);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_RANKING_SCORE_LIST);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_FIGHT);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_FIGHT_LIST);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_FIGHT_LIST_FIGHT_LIST);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZ_CONFIG);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_TOKEN);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_EVVOVIO_USER_LIST);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_EVVOVIO_USER_LIST_USER_LIST);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_TOOVEL_USER);
            // Recreates all fourteen tables empty after the drops; IF EXISTS lets the drops pass
            // for tables the old file never had, and any table left off the drop list would make
            // its CREATE TABLE fail here.
            onCreate(database);
        }
        else
        {
            // Only quiz levels without a right answer are discarded
            database.execSQL("DELETE FROM "+TABLE_QUIZ_LEVEL+" WHERE "+COLUMN_QUIZ_LEVEL_RIGHT_OPTION_GUID+" = 0");
        }
    }
}
