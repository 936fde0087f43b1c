/*
 * Describes the quiz score submission request to the ServiceQuery base class, mostly through fixed
 * values: its request and response message codes, an integer result bom code, the generic integer
 * result content URI and the integer column projection. The submitted score goes out as the only
 * selection argument. A BomInteger result, once one is set, comes back as a content row holding
 * its value.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.BomInteger;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryQuizSubmitScore;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryQuizSubmitScore extends ServiceQuery {

    /**
     * The query is reported as volatile, and the answer is the same for every request.
     */
    @Override
    public Boolean isVolatileQuery() {
        return true;
    }

    @Override
    public int getQueryMessageCode() {
        return MessageCodes.MSG_QUERY_QUIZ_SUBMITSCORE;
    }

    @Override
    public int getResponseMessageCode() {
        return MessageCodes.MSG_RESPONSE_QUIZ_SUBMITSCORE;
    }

    @Override
    public int getResultBomCode() {
        return BomFactory.BOM_BOM_INTEGER;
    }

    @Override
    public String getContentProviderUri() {
        return "content://com.evvovio.api.service.contentprovider/generic_integer_result";
    }

    @Override
    public String[] getContentProjection() {
        return DataBaseHelper.COLUMNS_BOM_INTEGER;
    }

    /**
     * No filter text is given, only the empty string, so any selection arguments below are not
     * matched against placeholders here.
     */
    @Override
    public String getContentSelectionClause() {
        return "";
    }

    /**
     * Builds a one-element array from the client query's score through String.valueOf, so a score
     * of 42 yields {"42"}; the cast throws ClassCastException if the client query is not a
     * QueryQuizSubmitScore.
     */
    @Override
    public String[] getContentSelectionArgsFromQuery() {
        QueryQuizSubmitScore aQuery = (QueryQuizSubmitScore)getClientQuery();
        String[] aArgs =  {
            String.valueOf(aQuery.mScore)
        };
        return aArgs;
    }

    @Override
    public String[] getContentSelectionArgsFromBom() {
        String[] aArgs = new String[0];
        BomInteger aBom = (BomInteger)getResultBom();
        if (aBom == null) {
            aArgs = new String[0];
        }
        return aArgs;
    }

    @Override
    public List<ContentValues> getContentValuesFromQuery() {
        List<ContentValues> aResult = new ArrayList<ContentValues>();
        ContentValues aContentValues = new ContentValues();
        aResult.add(aContentValues);
        return aResult;
    }

    @Override
    public ContentValues getContentValuesFromBom() {
        ContentValues aContentValues = new ContentValues();
        BomInteger aBom = (BomInteger)getResultBom();
        if (aBom == null) {
            aContentValues = null;
        } else {
            aContentValues.put("value", aBom.getValue());
        }
        return aContentValues;
    }

}
