/*
 * Stand-in for the analytics library's Tracker, which is not available here. It sends nothing:
 * it logs the events it is given.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void trackEvent(String category, String action, String label, Long value) {
		Log.i("Tracker", category + " / " + action + " / " + label + " / " + value);
	}
}
