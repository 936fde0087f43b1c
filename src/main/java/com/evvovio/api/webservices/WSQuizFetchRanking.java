/*
 * Asks the server for ranking places iFrom to iTo; a status other than 0 becomes a WSPException,
 * otherwise the parsed QuizRanking is returned.
 */
package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.QuizRanking;
import com.evvovio.api.bom.Response;

/**
 * Fetches the ranking from place iFrom to place iTo.
 */
public class WSQuizFetchRanking extends WSPWebService {
	public QuizRanking request(int iFrom, int iTo) throws WSPException, Exception {

		Query aQuery = new Query();
		aQuery.setMethod("quiz.fetch_ranking");
		// For iFrom 1 and iTo 10 the query string is method=quiz.fetch_ranking&from=1&to=10.
		aQuery.addArgument("from", String.valueOf(iFrom));
		aQuery.addArgument("to", String.valueOf(iTo));

		Response<QuizRanking> aResult = aQuery.execute(new TypeToken<Response<QuizRanking>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		return aResult.getResult();
	}
}
