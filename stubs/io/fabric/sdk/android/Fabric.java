package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash reporting service (not rebuilt here): it reports nothing.
 */
public class Fabric {

	/**
	 * Empty in this stub, unlike Fabric, which starts the kits given.
	 */
	public static void with(Context context, Object... kits) {
	}
}
