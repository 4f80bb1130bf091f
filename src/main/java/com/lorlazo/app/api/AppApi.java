/*
 * Builds request URLs by appending a path to config.dataUrl and adding query parameters. The kept
 * shul id is read from the default shared preferences on every call, so a later setShulId changes
 * all requests built after it.
 */
package com.lorlazo.app.api;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lorlazo.app.MyApplication;
import com.rustybrick.web.request.WebRequest;
import com.rustybrick.web.request.WebResponse;

/**
 * Calls of the congregation's data server (config.dataUrl of the bundled settings). Each call
 * sends the congregation's id once setShulId has kept it.
 */
public class AppApi {

	private static final String PREF_KEY_SHUL_ID = "PREF_KEY_SHUL_ID";

	public static AppDataRequest loadAppData(Context context) {
		return new AppDataRequest(url(context, "app_data"));
	}

	public static WebRequest<WebResponse> trackNotificationOpen(Context context, String uuid, String link) {
		return new WebRequest<>(url(context, "notification_open", "uuid", uuid, "link", link), WebResponse.class);
	}

	public static void setShulId(Context context, String shulId) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY_SHUL_ID, shulId).apply();
	}

	/**
	 * params are name/value pairs, and an odd count throws ArrayIndexOutOfBoundsException. A pair
	 * whose value is null is dropped; for example, ("uuid","n-1","link",null) adds only uuid=n-1.
	 */
	private static String url(Context context, String path, String... params) {
		// dataUrl and path are joined by plain concatenation, so dataUrl must end with a slash for
		// path to become its own segment.
		Uri.Builder builder = Uri.parse(MyApplication.get(context).config.dataUrl + path).buildUpon();
		String shulId = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_SHUL_ID, null);
		if (shulId != null)
			builder.appendQueryParameter("shul_id", shulId);
		for (int i = 0; i < params.length; i += 2)
			if (params[i + 1] != null)
				builder.appendQueryParameter(params[i], params[i + 1]);
		return builder.build().toString();
	}
}
