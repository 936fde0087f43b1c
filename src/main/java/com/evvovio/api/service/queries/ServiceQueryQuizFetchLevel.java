/*
 * Fills in the ServiceQuery hooks for fetching one quiz level, and is the only request here that
 * is not volatile. Rows at the quiz_level path are selected with "level = ?". The single argument
 * comes from the client query's mLevel when asking, or from the result's getLevel when storing, so
 * both sides address the same row. The query side writes just the level, while the Bom side writes
 * the level together with its picture, four answer options, links and the right option's country,
 * description and coordinates.
 */
package com.evvovio.api.service.queries;

import android.content.ContentValues;

import com.evvovio.api.bom.QuizLevel;
import com.evvovio.api.service.contentprovider.BomFactory;
import com.evvovio.api.service.contentprovider.database.DataBaseHelper;
import com.evvovio.api.serviceinterface.queries.MessageCodes;
import com.evvovio.api.serviceinterface.queries.QueryQuizFetchLevel;

import java.util.ArrayList;
import java.util.List;

public class ServiceQueryQuizFetchLevel extends ServiceQuery
{
	@Override
	public Boolean isVolatileQuery() {return false;}
	
	@Override
	public int getQueryMessageCode() {return MessageCodes.MSG_QUERY_QUIZ_FETCHLEVEL;}

	@Override
	public int getResponseMessageCode() {return MessageCodes.MSG_RESPONSE_QUIZ_FETCHLEVEL;}
	
	@Override
	public int getResultBomCode() {return BomFactory.BOM_QUIZ_LEVEL;}
	
	@Override	
	public String getContentProviderUri() {return "content://com.evvovio.api.service.contentprovider/quiz_level";}
	
	@Override
	public String[] getContentProjection() {return DataBaseHelper.COLUMNS_QUIZ_LEVEL;}
	
	@Override	
	public String getContentSelectionClause()
	{
		// Exactly one placeholder, so both argument methods below must return an array of length
		// one for the selection to bind.
		return "level = ?";
	}
	
	@Override	
	public String[] getContentSelectionArgsFromQuery()
	{
	    // The client query must be set before this call; a null query throws a
	    // NullPointerException on the mLevel access.
	    QueryQuizFetchLevel aQuery = (QueryQuizFetchLevel) getClientQuery();
	    // The level becomes the lone argument as text, so an mLevel of 3 gives {"3"} and selects
	    // "level = 3".
	    String[] aArgs = {String.valueOf(aQuery.mLevel)};
		return aArgs;
	}
	
	@Override
	public String[] getContentSelectionArgsFromBom()
	{
	    QuizLevel aBom = (QuizLevel) getResultBom();
	    String[] aArgs;
		// With no result set, the array is empty, which leaves the "?" placeholder unbound.
		if (aBom==null)
		{ 
			aArgs = new String [] {};
		}
		else
		{
			// A result whose getLevel is 5 yields {"5"}, matching the row the query side wrote for
			// level 5.
			aArgs = new String [] {String.valueOf(aBom.getLevel())};
		}
	    
		return aArgs;
	}
	
	@Override
	public List<ContentValues> getContentValuesFromQuery() 
	{
		List<ContentValues> aResult = new ArrayList<ContentValues>();
	    QueryQuizFetchLevel aQuery = (QueryQuizFetchLevel) getClientQuery();
	    ContentValues aContentValues = new ContentValues ();
    	// Only the requested level is written on the query side; the remaining columns come later
    	// from getContentValuesFromBom.
    	aContentValues.put("level", aQuery.mLevel);
	    aResult.add(aContentValues);
		return aResult;
	}
	
	@Override
	public ContentValues getContentValuesFromBom() 
	{
	    ContentValues aContentValues = new ContentValues ();
	    QuizLevel aBom = (QuizLevel) getResultBom();
	    
		// A missing result gives null rather than a row, so callers must check before inserting.
		if (aBom==null)
		{ 
    		aContentValues = null;
		}
		else
		{
	    	// Each column name here must match a column of the quiz_level table; the level is
	    	// written again so the row stays selectable by "level = ?".
	    	aContentValues.put("level", aBom.getLevel());
	    	aContentValues.put("picture_guid", aBom.getPictureGuid());
	    	aContentValues.put("picture_src", aBom.getPictureSrc());
	    	aContentValues.put("right_option_guid", aBom.getRightOptionGuid());
	    	aContentValues.put("right_option_name", aBom.getRightOptionName());
	    	aContentValues.put("option_1_guid", aBom.getOption1Guid());
	    	aContentValues.put("option_1_name", aBom.getOption1Name());
	    	aContentValues.put("option_2_guid", aBom.getOption2Guid());
	    	aContentValues.put("option_2_name", aBom.getOption2Name());
	    	aContentValues.put("option_3_guid", aBom.getOption3Guid());
	    	aContentValues.put("option_3_name", aBom.getOption3Name());
	    	aContentValues.put("evvovio_url", aBom.getEvvovioUrl());
	    	aContentValues.put("wiki_url", aBom.getWikiUrl());
	    	aContentValues.put("right_option_country", aBom.getRightOptionCountry());
	    	aContentValues.put("right_option_desc", aBom.getRightOptionDesc());
	    	aContentValues.put("right_option_lat", aBom.getRightOptionLat());
	    	aContentValues.put("right_option_lon", aBom.getRightOptionLon());
	    	aContentValues.put("picture_file", aBom.getPictureFile());
		}
		
		return aContentValues;
	}
}
