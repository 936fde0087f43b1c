/*
 * Sends the auth token to quiz.fights_list and returns the parsed QuizFightList; a non-zero status
 * is thrown as a WSPException with the server's status and message.
 */
package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.QuizFightList;
import com.evvovio.api.bom.Response;

/**
 * Fetches the user's fights, each seen from the user's side.
 */
public class WSQuizFightsList extends WSPWebService {
	public QuizFightList request(String iAuthToken) throws WSPException, Exception {

		Query aQuery = new Query();
		aQuery.setMethod("quiz.fights_list");
		// A null token is left out of the query entirely, since addArgument skips null values.
		aQuery.addArgument("auth_token", iAuthToken);

		Response<QuizFightList> aResult = aQuery.execute(new TypeToken<Response<QuizFightList>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		return aResult.getResult();
	}
}
