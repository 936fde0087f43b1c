package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.Response;
import com.evvovio.api.bom.UserToken;

/**
 * Registers a new user. The server answers a token, as for a login, so the user is signed in.
 */
public class WSUserRegister extends WSPWebService {
	public UserToken request(String iEmail, String iUsername, String iPassword, String iName, String iLanguage) throws WSPException, Exception {

		Query aQuery = new Query();
		aQuery.setMethod("user.register");
		aQuery.addArgument("email", iEmail);
		aQuery.addArgument("username", iUsername);
		aQuery.addArgument("password", iPassword);
		aQuery.addArgument("name", iName);
		aQuery.addArgument("language", iLanguage);

		Response<String> aResult = aQuery.execute(new TypeToken<Response<String>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		UserToken aToken = new UserToken();
		aToken.setToken(aResult.getResult());
		return aToken;
	}
}
