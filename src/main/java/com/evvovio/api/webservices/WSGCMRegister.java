package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.Response;

/**
 * Registers a device token for
 * push notifications.
 * 
 *
 */
public class WSGCMRegister extends WSPWebService {
	
	/**
	 * Registers a device token.
	 * 
	 * @param iUsername	The user name.
	 * @param iToken	The device token.
	 * @param iLang		The language.
	 * @return true if successfull
	 * @throws WSPException
	 * @throws Exception
	 */
	public BomBoolean request(String iUsername, String iToken, String iLang) throws WSPException, Exception {
		
		// The anonymous TypeToken subclass keeps Response<BomBoolean> at runtime, which a plain
		// class literal cannot express.
		Query aQuery = new Query();
		aQuery.setMethod("gcm.register");
		aQuery.addArgument("username", iUsername);
		aQuery.addArgument("token", iToken);
		aQuery.addArgument("language", iLang);
		
		Response<BomBoolean> aResult = aQuery.execute(new TypeToken<Response<BomBoolean>>() {}.getType());
		// Status 0 means success; any other code is rethrown with the server's message.
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
}
