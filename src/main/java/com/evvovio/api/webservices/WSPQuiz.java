/*
 * Wraps four quiz calls to the web service. Each one builds a Query naming a server method, adds
 * its arguments as strings, and executes it against a Gson type token that describes the expected
 * Response payload. It then returns the decoded result, or throws WSPException when the status is
 * nonzero. The class holds no fields of its own, so the calls may be made in any order.
 */
package com.evvovio.api.webservices;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.QuizConfig;
import com.evvovio.api.bom.QuizLevel;
import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.bom.QuizScore;
import com.evvovio.api.bom.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves quiz
 * related data.
 * 
 *
 */
public class WSPQuiz extends WSPWebService {

	/**
	 * Retrieves the data
	 * of a quiz level.
	 * 
	 * @param iLevel	: The level to retrieve
	 * @param iLang 	: Language
	 * @param iMax		: Max number of items
	 * @return The list of quiz level items.
	 * @throws WSPException
	 * @throws Exception
	 */
	public List<QuizLevel> fetchLevel(int iLevel,
										String iLang,
										int iMax) 
												throws WSPException, Exception 
	{
		
		Query aQuery = new Query();
		aQuery.setMethod("quiz.fetch_level");
		// Debug logging only; it does not change the request.
		Log.d("Evvovio::WSPQuiz::fetchLevel","Fetching level " + iLevel);
		// Integers are sent as decimal strings, e.g. level 3 is sent as "3".
		aQuery.addArgument("level", String.valueOf(iLevel));
		aQuery.addArgument("language", iLang);
		aQuery.addArgument("max", String.valueOf(iMax));
		
		// The anonymous TypeToken subclass keeps the full generic type at run time, which Gson
		// needs to build QuizLevel items rather than untyped maps.
		Response<ArrayList<QuizLevel>> aResult = aQuery.execute(new TypeToken<Response<ArrayList<QuizLevel>>>() {}.getType());
		// A nonzero status is passed on as the exception's error code, so callers can read it back
		// through getErrorCode().
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Calls quiz.config with no arguments and returns the decoded QuizConfig.
	 */
	public QuizConfig fetchConfig()
			throws WSPException, Exception 
	{
		
		Query aQuery = new Query();
		aQuery.setMethod("quiz.config");
		Log.d("Evvovio::WSPQuiz::fetchConfig","Fetching config ");
		
		Response<QuizConfig> aResult = aQuery.execute(new TypeToken<Response<QuizConfig>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Sends the user id and score to quiz.submit_score and returns the server's QuizScore reply.
	 */
	public QuizScore submitScore(int iUserGuid, int iScore)
			throws WSPException, Exception 
	{
		
		Query aQuery = new Query();
		aQuery.setMethod("quiz.submit_score");
		aQuery.addArgument("user_guid", String.valueOf(iUserGuid));
		aQuery.addArgument("score", String.valueOf(iScore));
		
		Response<QuizScore> aResult = aQuery.execute(new TypeToken<Response<QuizScore>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Calls quiz.fetch_scores for the given user id and decodes the reply as a QuizRanking.
	 */
	public QuizRanking fetchScore(int iUserGuid)
			throws WSPException, Exception 
	{
		
		Query aQuery = new Query();
		aQuery.setMethod("quiz.fetch_scores");
		aQuery.addArgument("user_guid", String.valueOf(iUserGuid));
		
		Response<QuizRanking> aResult = aQuery.execute(new TypeToken<Response<QuizRanking>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
}
