/*
 * Describes the login request to the ServiceQuery base class: the paired login message codes, a
 * user token result bom, the user_token content URI and its column projection. The username from
 * the client query is the only selection argument. A UserToken result, once one is set, is written
 * back as a row with a single "token" column.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.UserToken;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryUserLogin;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryUserLogin extends ServiceQuery {

    @Override
    public Boolean isVolatileQuery() {
        return true;
    }

    /**
     * Request and response codes form a pair, telling the login request apart from the register
     * request, which uses the same URI and result bom.
     */
    @Override
    public int getQueryMessageCode() {
        return MessageCodes.MSG_QUERY_USER_LOGIN;
    }

    @Override
    public int getResponseMessageCode() {
        return MessageCodes.MSG_RESPONSE_USER_LOGIN;
    }

    @Override
    public int getResultBomCode() {
        return BomFactory.BOM_USER_TOKEN;
    }

    @Override
    public String getContentProviderUri() {
        return "content://com.evvovio.api.service.contentprovider/user_token";
    }

    @Override
    public String[] getContentProjection() {
        return DataBaseHelper.COLUMNS_USER_TOKEN;
    }

    @Override
    public String getContentSelectionClause() {
        return "";
    }

    /**
     * String.valueOf turns a null username into the four-character text "null" rather than
     * failing, and a name such as "ana" gives {"ana"}; a client query that is not a QueryUserLogin
     * makes the cast throw.
     */
    @Override
    public String[] getContentSelectionArgsFromQuery() {
        QueryUserLogin aQuery = (QueryUserLogin)getClientQuery();
        String[] aArgs =  {
            String.valueOf(aQuery.mUsername)
        };
        return aArgs;
    }

    /**
     * Returns an empty array whether or not a result bom is present.
     */
    @Override
    public String[] getContentSelectionArgsFromBom() {
        String[] aArgs = new String[0];
        UserToken aBom = (UserToken)getResultBom();
        if (aBom == null) {
            aArgs = new String[0];
        }
        return aArgs;
    }

    /**
     * Exactly one ContentValues with no columns is returned for every request.
     */
    @Override
    public List<ContentValues> getContentValuesFromQuery() {
        List<ContentValues> aResult = new ArrayList<ContentValues>();
        ContentValues aContentValues = new ContentValues();
        aResult.add(aContentValues);
        return aResult;
    }

    /**
     * Null signals that no token result is set yet; otherwise the row carries the token under the
     * "token" key.
     */
    @Override
    public ContentValues getContentValuesFromBom() {
        ContentValues aContentValues = new ContentValues();
        UserToken aBom = (UserToken)getResultBom();
        if (aBom == null) {
            aContentValues = null;
        } else {
            aContentValues.put("token", aBom.getToken());
        }
        return aContentValues;
    }

}
