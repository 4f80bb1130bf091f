package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for Google Maps' initializer (a renderer, not rebuilt here): nothing to set up.
 */
public class MapsInitializer {

	/**
	 * Does nothing here; Google Maps initializes its library and factories.
	 */
	public static void initialize(Context context) {
	}
}
