/*
 * Fills in the ServiceQuery hooks for listing quiz fights. The request is volatile, expects a
 * QuizFightList result and uses the quiz_fight_list path with the QUIZ_FIGHT_LIST columns. No
 * filtering happens on either side: the clause and both argument arrays are empty. The query side
 * writes a single empty row, and the Bom side gives an empty row for a set result or null when
 * none is set.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.QuizFightList;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryQuizFightsList;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryQuizFightsList extends ServiceQuery
{
	@Override
	public Boolean isVolatileQuery() {return true;}
	
	@Override
	public int getQueryMessageCode() {return MessageCodes.MSG_QUERY_QUIZ_FIGHTSLIST;}

	@Override
	public int getResponseMessageCode() {return MessageCodes.MSG_RESPONSE_QUIZ_FIGHTSLIST;}
	
	@Override
	public int getResultBomCode() {return BomFactory.BOM_QUIZ_FIGHT_LIST;}
	
	@Override	
	public String getContentProviderUri() {return "content://com.evvovio.api.service.contentprovider/quiz_fight_list";}
	
	@Override
	public String[] getContentProjection() {return DataBaseHelper.COLUMNS_QUIZ_FIGHT_LIST;}
	
	@Override	
	public String getContentSelectionClause()
	{
		return "";
	}
	
	@Override	
	public String[] getContentSelectionArgsFromQuery()
	{
	    String[] aArgs = {};
	    QueryQuizFightsList aQuery = (QueryQuizFightsList) getClientQuery();

		return aArgs;
	}
	
	@Override
	public String[] getContentSelectionArgsFromBom()
	{
	    String[] aArgs = {};
	    QuizFightList aBom = (QuizFightList) getResultBom();
	    
		if (aBom==null)
		{ 
			// Whether or not a result exists, the array returned is empty.
			aArgs = new String[] {};
		}
	    
		return aArgs;
	}
	
	@Override
	public List<ContentValues> getContentValuesFromQuery() 
	{
		List<ContentValues> aResult = new ArrayList<ContentValues>();
	    ContentValues aContentValues = new ContentValues ();

	    // The list carries one row without columns, so there is always one entry to insert.
	    aResult.add(aContentValues);
		return aResult;
	}
	
	@Override
	public ContentValues getContentValuesFromBom() 
	{
	    ContentValues aContentValues = new ContentValues ();
	    QuizFightList aBom = (QuizFightList) getResultBom();
	    
		// A set result still gives an empty row because no list fields are copied; only a missing
		// result changes the return to null.
		if (aBom==null)
		{ 
			aContentValues = null;
		}
		
		return aContentValues;
	}
}
