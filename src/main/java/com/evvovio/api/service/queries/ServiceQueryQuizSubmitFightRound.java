/*
 * Fills in the ServiceQuery hooks for submitting one round of a quiz fight. The request is
 * volatile, and its reply is a BomBoolean written through the shared generic_boolean_result path
 * with the BomBoolean columns. Neither side builds a selection: the clause is empty and both
 * argument arrays are empty. The query side yields one empty row, and the Bom side yields the
 * boolean under "value", or null when no result is set.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryQuizSubmitFightRound;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryQuizSubmitFightRound extends ServiceQuery
{
	@Override
	public Boolean isVolatileQuery() {return true;}
	
	@Override
	public int getQueryMessageCode() {return MessageCodes.MSG_QUERY_QUIZ_SUBMITFIGHTROUND;}

	@Override
	public int getResponseMessageCode() {return MessageCodes.MSG_RESPONSE_QUIZ_SUBMITFIGHTROUND;}
	
	@Override
	public int getResultBomCode() {return BomFactory.BOM_BOM_BOOLEAN;}
	
	@Override	
	public String getContentProviderUri() {return "content://com.evvovio.api.service.contentprovider/generic_boolean_result";}
	
	@Override
	public String[] getContentProjection() {return DataBaseHelper.COLUMNS_BOM_BOOLEAN;}
	
	@Override	
	public String getContentSelectionClause()
	{
		return "";
	}
	
	@Override	
	public String[] getContentSelectionArgsFromQuery()
	{
	    String[] aArgs = {};
	    QueryQuizSubmitFightRound aQuery = (QueryQuizSubmitFightRound) getClientQuery();
	    
		return aArgs;
	}
	
	@Override
	public String[] getContentSelectionArgsFromBom()
	{
	    String[] aArgs = {};
	    BomBoolean aBom = (BomBoolean) getResultBom();
	    
		if (aBom==null)
		{ 
			// Both the null and the non-null result leave the array empty.
			aArgs = new String[] {};
		}
	    
		return aArgs;
	}
	
	@Override
	public List<ContentValues> getContentValuesFromQuery() 
	{
		List<ContentValues> aResult = new ArrayList<ContentValues>();
	    ContentValues aContentValues = new ContentValues ();

	    // Only one row with no columns is produced, so this request stores no submitted fields
	    // through this list.
	    aResult.add(aContentValues);
		return aResult;
	}
	
	@Override
	public ContentValues getContentValuesFromBom() 
	{
	    ContentValues aContentValues = new ContentValues ();
	    BomBoolean aBom = (BomBoolean) getResultBom();
	    
		// With no result set, null is returned in place of a row, and callers must test for it
		// before inserting.
		if (aBom==null)
		{ 
			aContentValues = null;
		}
		else
		{
			// The submitted round's outcome is stored as the single "value" column; a false result
			// gives value=false.
			aContentValues.put("value", aBom.getValue());
		}
		
		return aContentValues;
	}
}
