package com.rustybrick.util;

import android.content.Context;

/**
 * Stand-in for the maker's library setup: it keeps the app's name, which requests send as their
 * User-Agent. The other arguments set up parts of the library that are not here.
 */
public class AppSetup {

	public static String userAgent = "Android";

	public static void init(Context context, String appName, int flags, boolean enabled) {
		userAgent = appName;
	}
}
