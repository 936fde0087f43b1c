package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.EvvovioUserList;
import com.evvovio.api.bom.Response;

/**
 * Searches users by part of the user name or by email. Only the argument that is set is sent.
 */
public class WSUserSearch extends WSPWebService {
	public EvvovioUserList request(String iUsername, String iEmail) throws WSPException, Exception {

		Query aQuery = new Query();
		aQuery.setMethod("user.search");
		aQuery.addArgument("username", iUsername);
		aQuery.addArgument("email", iEmail);

		Response<EvvovioUserList> aResult = aQuery.execute(new TypeToken<Response<EvvovioUserList>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		return aResult.getResult();
	}
}
