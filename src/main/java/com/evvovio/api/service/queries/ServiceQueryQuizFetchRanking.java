/*
 * Fills in the ServiceQuery hooks for fetching the score ranking. The request is volatile, expects
 * a QuizRanking result and uses the quiz_score_ranking path with the QUIZ_RANKING columns. The
 * selection clause is empty, but the query side still yields one argument taken from mFrom. The
 * Bom side yields no arguments, and it returns an empty row when a result is set or null when it
 * is not.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryQuizFetchRanking;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryQuizFetchRanking extends ServiceQuery
{
	@Override
	public Boolean isVolatileQuery() {return true;}
	
	@Override
	public int getQueryMessageCode() {return MessageCodes.MSG_QUERY_QUIZ_FETCHRANKING;}

	@Override
	public int getResponseMessageCode() {return MessageCodes.MSG_RESPONSE_QUIZ_FETCHRANKING;}
	
	@Override
	public int getResultBomCode() {return BomFactory.BOM_QUIZ_RANKING;}
	
	@Override	
	public String getContentProviderUri() {return "content://com.evvovio.api.service.contentprovider/quiz_score_ranking";}
	
	@Override
	public String[] getContentProjection() {return DataBaseHelper.COLUMNS_QUIZ_RANKING;}
	
	@Override	
	public String getContentSelectionClause()
	{
		return "";
	}
	
	@Override	
	public String[] getContentSelectionArgsFromQuery()
	{
	    QueryQuizFetchRanking aQuery = (QueryQuizFetchRanking) getClientQuery();
	    // Converts the client query's mFrom to text, so an mFrom of 20 gives {"20"}; a null client
	    // query throws a NullPointerException here.
	    String[] aArgs = new String []{String.valueOf(aQuery.mFrom)};
	    		
		return aArgs;
	}
	
	@Override
	public String[] getContentSelectionArgsFromBom()
	{
	    String[] aArgs = {};
	    QuizRanking aBom = (QuizRanking) getResultBom();
	    
		if (aBom==null)
		{ 
			// Both branches leave the array empty, so the Bom side never adds arguments.
			aArgs = new String[] {};
		}
	    
		return aArgs;
	}
	
	@Override
	public List<ContentValues> getContentValuesFromQuery() 
	{
		List<ContentValues> aResult = new ArrayList<ContentValues>();
	    ContentValues aContentValues = new ContentValues ();

	    // One row with no columns, so the list holds a single entry for this request.
	    aResult.add(aContentValues);
		return aResult;
	}
	
	@Override
	public ContentValues getContentValuesFromBom() 
	{
	    ContentValues aContentValues = new ContentValues ();
	    QuizRanking aBom = (QuizRanking) getResultBom();
	    
		// With a result set, the row stays empty because no ranking fields are copied into it;
		// without a result, the method returns null.
		if (aBom==null)
		{ 
			aContentValues = null;
		}
		
		return aContentValues;
	}
}
