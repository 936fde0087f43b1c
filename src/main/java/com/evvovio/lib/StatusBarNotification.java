/*
 * Shows or removes one notification under a fixed id, so each show replaces the one before and
 * hide removes it. On Android 8 and later a channel named after the application is registered
 * before building; earlier versions build without one.
 */
package com.evvovio.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * The application's one status-bar notification. Tapping it opens the application.
 */
public class StatusBarNotification {

	private static final int NotificationId = 1;

	private static final String ChannelId = "evvovio";

	public static void show(Context iContext, int iIcon, String iText) {
		NotificationManager aManager = (NotificationManager) iContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder aBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Registering an existing channel id again is allowed by the platform, so repeated
			// calls to show need no check.
			aManager.createNotificationChannel(new NotificationChannel(ChannelId,
					iContext.getApplicationInfo().loadLabel(iContext.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			aBuilder = new Notification.Builder(iContext, ChannelId);
		} else {
			aBuilder = new Notification.Builder(iContext);
		}
		// FLAG_IMMUTABLE is required for targets on Android 12 and later; the launch intent opens
		// the application's main activity.
		PendingIntent aOpenApp = PendingIntent.getActivity(iContext, 0,
				iContext.getPackageManager().getLaunchIntentForPackage(iContext.getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
		aManager.notify(NotificationId, aBuilder.setSmallIcon(iIcon)
				.setContentTitle(iContext.getApplicationInfo().loadLabel(iContext.getPackageManager()))
				.setContentText(iText)
				.setContentIntent(aOpenApp)
				.setAutoCancel(true)
				.build());
	}

	public static void hide(Context iContext) {
		NotificationManager aManager = (NotificationManager) iContext.getSystemService(Context.NOTIFICATION_SERVICE);
		aManager.cancel(NotificationId);
	}
}
