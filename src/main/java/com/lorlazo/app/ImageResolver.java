/*
 * Turns a drawable name into its resource id, or null when the name is null or unknown.
 */
package com.lorlazo.app;

import android.content.Context;

/**
 * Looks up a drawable of the app by the name the settings or data give.
 */
public class ImageResolver {

	public static Integer resolve(Context context, String name) {
		if (name == null)
			return null;
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 when there is no match, which becomes null here.
		return id == 0 ? null : id;
	}
}
