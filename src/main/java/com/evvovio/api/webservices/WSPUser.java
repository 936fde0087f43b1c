package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.Response;

/**
 * Signs in and registers
 * users.
 * 
 *
 */
public class WSPUser extends WSPWebService {
	
	/**
	 * Signs in. Returns
	 * a valid authentication token used
	 * to submit comments, images,...
	 * 
	 * @param iUserName	The user name.
	 * @param iPassword The user password.
	 * @return The authentication token.
	 * @throws WSPException
	 * @throws Exception
	 */
	public String login(String iUserName, String iPassword) throws WSPException, Exception {
		
		// A failed sign-in throws WSPException with the server's status code and message.
		Query aQuery = new Query();
		aQuery.setMethod("user.login");
		aQuery.addArgument("username", iUserName);
		aQuery.addArgument("password", iPassword);
		
		// The result is the token string itself, the value WSPSubmit methods pass as auth_token.
		Response<String> aResult = aQuery.execute(new TypeToken<Response<String>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
	
	/**
	 * Registers a new user.
	 * 
	 * @param iEmail	The user email.
	 * @param iUserName	The user name.
	 * @param iPassword The user password.
	 * @param iName		The user name (or nick)
	 * 
	 * @return id of user if successful.
	 * 
	 * @throws WSPException
	 * @throws Exception
	 */
	public Integer register(String iEmail, String iUserName, String iPassword, String iName) 
			throws WSPException, Exception 
	{

		// Returns the new user's id as a boxed Integer once the status is 0.
		Query aQuery = new Query();
		aQuery.setMethod("user.register");
		aQuery.addArgument("email", iEmail);
		aQuery.addArgument("username", iUserName);
		aQuery.addArgument("password", iPassword);
		aQuery.addArgument("name", iName);

		Response<Integer> aResult = aQuery.execute(new TypeToken<Response<Integer>>() {}.getType());
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());

		return aResult.getResult();
	}
}
