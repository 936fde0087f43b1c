/*
 * Describes the user search request to the ServiceQuery base class: the search message codes, a
 * user list result bom, the user_list content URI and its projection. Unlike the login and
 * register requests, it passes no selection arguments, and the rows built from a result carry no
 * columns.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.EvvovioUserList;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryUserSearch;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryUserSearch extends ServiceQuery {
  @Override
  public Boolean isVolatileQuery() {
    return true;
  }

  /**
   * The query code is sent and the response code is expected back; both are fixed constants.
   */
  @Override
  public int getQueryMessageCode() {
    return MessageCodes.MSG_QUERY_USER_SEARCH;
  }

  @Override
  public int getResponseMessageCode() {
    return MessageCodes.MSG_RESPONSE_USER_SEARCH;
  }

  @Override
  public int getResultBomCode() {
    return BomFactory.BOM_EVVOVIO_USER_LIST;
  }

  @Override
  public String getContentProviderUri() {
    return "content://com.evvovio.api.service.contentprovider/user_list";
  }

  @Override
  public String[] getContentProjection() {
    return DataBaseHelper.COLUMNS_EVVOVIO_USER_LIST;
  }

  @Override
  public String getContentSelectionClause() {
    return "";
  }

  /**
   * Returns an empty array, though the client query is still cast, so a query that is not a
   * QueryUserSearch throws ClassCastException here.
   */
  @Override
  public String[] getContentSelectionArgsFromQuery() {
    String[] aArgs = new String[0];
    QueryUserSearch clientQuery = (QueryUserSearch) getClientQuery();
    return aArgs;
  }

  @Override
  public String[] getContentSelectionArgsFromBom() {
    String[] aArgs = new String[0];
    EvvovioUserList aBom = (EvvovioUserList) getResultBom();
    if (aBom == null) {
      aArgs = new String[0];
    }
    return aArgs;
  }

  /**
   * One empty ContentValues is placed in the list for every call.
   */
  @Override
  public List<ContentValues> getContentValuesFromQuery() {
    List<ContentValues> aResult = new ArrayList<ContentValues>();
    ContentValues aContentValues = new ContentValues();
    aResult.add(aContentValues);
    return aResult;
  }

  /**
   * Null means no result list is set; when one is set, the row returned is empty, since no field
   * of the list is copied into it.
   */
  @Override
  public ContentValues getContentValuesFromBom() {
    ContentValues aContentValues = new ContentValues();
    EvvovioUserList aBom = (EvvovioUserList) getResultBom();
    if (aBom == null) {
      aContentValues = null;
    }
    return aContentValues;
  }
}
