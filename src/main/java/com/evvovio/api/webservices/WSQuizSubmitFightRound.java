/*
 * Sends the fight id, score and auth token to quiz.submit_fight_round and returns the BomBoolean
 * the server answers.
 */
package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.Response;

/**
 * Submits the score of the user's round in a fight.
 */
public class WSQuizSubmitFightRound extends WSPWebService {
	public BomBoolean request(int iFightId, int iScore, String iAuthToken) throws WSPException, Exception {

		Query aQuery = new Query();
		aQuery.setMethod("quiz.submit_fight_round");
		aQuery.addArgument("fight_id", String.valueOf(iFightId));
		aQuery.addArgument("score", String.valueOf(iScore));
		aQuery.addArgument("auth_token", iAuthToken);

		Response<BomBoolean> aResult = aQuery.execute(new TypeToken<Response<BomBoolean>>() {}.getType());
		// Zero means success; any other status is thrown with the server's message, so the caller
		// never gets a result from a failed submission.
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		return aResult.getResult();
	}
}
