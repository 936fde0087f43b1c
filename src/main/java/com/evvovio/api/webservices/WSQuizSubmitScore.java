/*
 * Sends score, level and auth token to quiz.submit_score and returns the server's integer answer
 * wrapped in a BomInteger, or throws WSPException on a non-zero status.
 */
package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.BomInteger;
import com.evvovio.api.bom.Response;

/**
 * Submits the user's score and reached level; the server answers the user's place in the
 * ranking.
 */
public class WSQuizSubmitScore extends WSPWebService {
	public BomInteger request(int iScore, int iLevel, String iAuthToken) throws WSPException, Exception {

		Query aQuery = new Query();
		aQuery.setMethod("quiz.submit_score");
		// A score of 1200 at level 7 goes as method=quiz.submit_score&score=1200&level=7 followed
		// by the URL-encoded token.
		aQuery.addArgument("score", String.valueOf(iScore));
		aQuery.addArgument("level", String.valueOf(iLevel));
		aQuery.addArgument("auth_token", iAuthToken);

		Response<BomInteger> aResult = aQuery.execute(new TypeToken<Response<BomInteger>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		return aResult.getResult();
	}
}
