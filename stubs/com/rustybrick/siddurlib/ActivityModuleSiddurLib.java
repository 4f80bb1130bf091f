package com.rustybrick.siddurlib;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.rustybrick.siddurlib.prefs.PrefKeys;

/**
 * Stand-in for the siddur library's activity module: it keeps the selected location (a row of
 * rb_location) that ZmanimFragment shows. The other arguments set up parts of the library that are
 * not here.
 */
public class ActivityModuleSiddurLib {

	private final Activity activity;

	public ActivityModuleSiddurLib(Activity activity, Bundle savedInstanceState, Object config, boolean option1,
			boolean option2, boolean option3, int mode, Object listener, Object extras) {
		this.activity = activity;
	}

	public void selectLocation(int locationId) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PrefKeys.key("location_id"), String.valueOf(locationId)).apply();
	}
}
