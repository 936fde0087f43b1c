/*
 * Stand-in for the push service's client library (GCM), which is not available here. It is not
 * the real library: register makes a registration id on the device, keeps it, and hands it to the
 * app's GCMIntentService the way the push service would, with a REGISTRATION intent; unregister
 * drops it and tells the service likewise. Only the members the app calls exist.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private static final String PREFERENCES = "com.google.android.gcm";

	private static final String REGISTRATION_ID = "regId";

	/**
	 * Every device can take push messages here.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Throws IllegalStateException unless the app declares its C2D_MESSAGE permission and its
	 * GCMIntentService.
	 */
	public static void checkManifest(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			manager.getPermissionInfo(context.getPackageName() + ".permission.C2D_MESSAGE", 0);
			manager.getServiceInfo(intentService(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not declare " + e.getMessage());
		}
	}

	/**
	 * The registration id, or "" when the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String registrationId = UUID.randomUUID().toString();
		preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
		context.startService(new Intent(REGISTRATION).setComponent(intentService(context))
				.putExtra("registration_id", registrationId));
	}

	public static void unregister(Context context) {
		String registrationId = getRegistrationId(context);
		if (registrationId.length() == 0)
			return;
		preferences(context).edit().remove(REGISTRATION_ID).commit();
		context.startService(new Intent(REGISTRATION).setComponent(intentService(context))
				.putExtra("unregistered", registrationId));
	}

	private static ComponentName intentService(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
