package com.evvovio.api.webservices;

import com.evvovio.api.bom.UserToken;

/**
 * Signs in through WSPUser.login and wraps the token it answers.
 */
public class WSUserLogin extends WSPUser {
	public UserToken request(String iUsername, String iPassword) throws WSPException, Exception {
		UserToken aToken = new UserToken();
		aToken.setToken(login(iUsername, iPassword));
		return aToken;
	}
}
