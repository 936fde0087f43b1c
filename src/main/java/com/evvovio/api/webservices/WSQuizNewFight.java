package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.Response;

/**
 * Requests a fight against a user, or against a random one when iOpponentGuid is 0. Requesting a
 * fight against a user who has challenged the caller accepts that challenge.
 */
public class WSQuizNewFight extends WSPWebService {
	public BomBoolean request(int iOpponentGuid, String iAuthToken) throws WSPException, Exception {

		Query aQuery = new Query();
		aQuery.setMethod("quiz.new_fight");
		aQuery.addArgument("opponent_guid", String.valueOf(iOpponentGuid));
		aQuery.addArgument("auth_token", iAuthToken);

		Response<BomBoolean> aResult = aQuery.execute(new TypeToken<Response<BomBoolean>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		return aResult.getResult();
	}
}
