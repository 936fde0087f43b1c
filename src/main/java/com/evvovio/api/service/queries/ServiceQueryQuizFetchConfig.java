/*
 * Fills in the ServiceQuery hooks for fetching the quiz configuration. The request is volatile,
 * expects a QuizConfig result, and maps it to the quiz_config provider path with the QUIZ_CONFIG
 * columns. Nothing is filtered: the clause and both argument arrays are empty, and the query side
 * writes a single empty row. Only the Bom side carries data, the ads flag and the version.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.QuizConfig;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryQuizFetchConfig;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryQuizFetchConfig extends ServiceQuery
{
	@Override
	public Boolean isVolatileQuery() {return true;}
	
	@Override
	public int getQueryMessageCode() {return MessageCodes.MSG_QUERY_QUIZ_FETCHCONFIG;}

	@Override
	public int getResponseMessageCode() {return MessageCodes.MSG_RESPONSE_QUIZ_FETCHCONFIG;}
	
	@Override
	public int getResultBomCode() {return BomFactory.BOM_QUIZ_CONFIG;}
	
	@Override	
	public String getContentProviderUri() {return "content://com.evvovio.api.service.contentprovider/quiz_config";}
	
	@Override
	public String[] getContentProjection() {return DataBaseHelper.COLUMNS_QUIZ_CONFIG;}
	
	@Override	
	public String getContentSelectionClause()
	{
		return "";
	}
	
	@Override	
	public String[] getContentSelectionArgsFromQuery()
	{
	    String[] aArgs = {};
	    QueryQuizFetchConfig aQuery = (QueryQuizFetchConfig) getClientQuery();
	    
		return aArgs;
	}
	
	@Override
	public String[] getContentSelectionArgsFromBom()
	{
	    String[] aArgs = {};
	    QuizConfig aBom = (QuizConfig) getResultBom();
	    
		if (aBom==null)
		{ 
			// Reached only on a null result, but it gives the same empty array as the initial
			// value, so the outcome is empty either way.
			aArgs = new String[] {};
		}
	    
		return aArgs;
	}
	
	@Override
	public List<ContentValues> getContentValuesFromQuery() 
	{
		List<ContentValues> aResult = new ArrayList<ContentValues>();
	    ContentValues aContentValues = new ContentValues ();

	    // A single row without columns is returned, so the list is never empty even though the
	    // fetch sends no fields.
	    aResult.add(aContentValues);
		return aResult;
	}
	
	@Override
	public ContentValues getContentValuesFromBom() 
	{
	    ContentValues aContentValues = new ContentValues ();
	    QuizConfig aBom = (QuizConfig) getResultBom();
	    
		// Without a result, this returns null rather than an empty row, and callers must handle
		// that before storing.
		if (aBom==null)
		{ 
			aContentValues = null;
		}
		else
		{
			// The config row has two columns: "ads" from getAdsEnabled and "version" from
			// getVersion.
			aContentValues.put("ads", aBom.getAdsEnabled());
			aContentValues.put("version", aBom.getVersion());
		}
		
		return aContentValues;
	}
}
