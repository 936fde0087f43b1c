package com.evvovio.lib;

import android.content.Context;

/**
 * The application's environment. The screen in front stores itself here, and callbacks toast
 * and start activities through it.
 */
public class AppEnvironment {

	public static Context context;

}
