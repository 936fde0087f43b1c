package com.evvovio.quiz;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gcm.GCMRegistrar;
import com.evvovio.lib.StatusBarNotification;

/**
 * Receives what the push service delivers. A new registration id is registered with the game
 * server for the stored user, a dropped one is unregistered, and a message posts the turn
 * notification, which the home screen hides.
 */
public class GCMIntentService extends Service {

	@Override
	public int onStartCommand(Intent iIntent, int iFlags, int iStartId) {
		if (GCMRegistrar.REGISTRATION.equals(iIntent.getAction())) {
			if (iIntent.hasExtra("registration_id")) {
				// The stored user is read without a loading dialog, since no screen waits for it
				boolean aShowProgressDialog = StaticGame.showProgressDialog;
				StaticGame.showProgressDialog = false;
				String[] aUserData = StaticGame.getUserData(this);
				StaticGame.showProgressDialog = aShowProgressDialog;
				StaticApi.LevelFetcher.queryGCMRegister(aUserData != null ? aUserData[0] : null,
						iIntent.getStringExtra("registration_id"), StaticGame.getLanguage(), null);
			} else if (iIntent.hasExtra("unregistered")) {
				StaticApi.LevelFetcher.queryGCMUnregister(iIntent.getStringExtra("unregistered"), null);
			}
		} else {
			StatusBarNotification.show(this, R.drawable.ic_notification, getString(R.string.notification_your_turn));
		}
		stopSelf(iStartId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent iIntent) {
		return null;
	}
}
