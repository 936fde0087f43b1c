/*
 * Shared column names, query-state values and cursor positions for every table in DataBaseHelper:
 * _ID at index 0, _QUERY_STATE at 1, and each table's own columns from index 2.
 */
package com.evvovio.api.service.contentprovider.database;

public class DataBaseHelperCommon {

    public static final String COLUMN_ID = "_ID";

    public static final String COLUMN_QUERY_STATE = "_QUERY_STATE";

    public static final int QUERY_STATE_PENDING = 0;

    public static final int QUERY_STATE_READY = 1;

    public static final int COLUMN_ID_INDEX = 0;

    public static final int COLUMN_QUERY_STATE_INDEX = 1;

    public static final int COLUMN_CONTENT_COLUMNS_OFFSET = 2;

    public static final String COLUMN_LEFT_FOREIGN_ID = "_LEFT_FOREIGN_ID";

    public static final String COLUMN_RIGHT_FOREIGN_ID = "_RIGHT_FOREIGN_ID";

}
