/*
 * Asks the connectivity service whether the active network is connected.
 */
package com.evvovio.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	/**
	 * Whether the device has a connected network.
	 */
	public static boolean isOnline(Context iContext) {
		ConnectivityManager aManager = (ConnectivityManager) iContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aNetwork = aManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline.
		return aNetwork != null && aNetwork.isConnected();
	}
}
