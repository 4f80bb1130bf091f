package com.rustybrick.siddurlib.prefs;

/**
 * Stand-in for the siddur library's preference keys, kept apart from the app's own.
 */
public class PrefKeys {

	public static String key(String name) {
		return "siddurlib_" + name;
	}
}
