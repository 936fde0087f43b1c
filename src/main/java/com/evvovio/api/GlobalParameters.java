package com.evvovio.api;

import com.evvovio.lib.AppEnvironment;

import java.io.File;

/**
 * Settings shared by the service and the web services.
 */
public class GlobalParameters {

	/**
	 * Address of the game server that every web service query goes to. A device build sets it
	 * here; the tests and the start command point it at the stand-in server.
	 */
	public static String ServerUrl = "http://localhost:8080/";

	/**
	 * A directory under the application's storage, made when missing.
	 */
	public static File getUserDataStorageDirectory(String iName) {
		File aDir = new File(AppEnvironment.context.getFilesDir(), iName);
		aDir.mkdirs();
		return aDir;
	}
}
