/*
 * Asks the server to forget a push-notification token through the gcm.unregister method. A nonzero
 * response status is rethrown as a WSPException; otherwise the decoded BomBoolean is returned.
 */
package com.evvovio.api.webservices;

import com.google.gson.reflect.TypeToken;
import com.evvovio.api.bom.BomBoolean;
import com.evvovio.api.bom.Response;

public class WSGCMUnregister extends WSPWebService {
	public BomBoolean request(String iToken) throws WSPException, Exception {
		
		Query aQuery = new Query();
		aQuery.setMethod("gcm.unregister");
		aQuery.addArgument("token", iToken);
		
		Response<BomBoolean> aResult = aQuery.execute(new TypeToken<Response<BomBoolean>>() {}.getType());
		// Status 0 is the only success value; any other status becomes the exception's error code.
		if( aResult.getStatus() != 0 )
			throw new WSPException(aResult.getStatus(), aResult.getErrorMessage());
		
		return aResult.getResult();
	}
}
