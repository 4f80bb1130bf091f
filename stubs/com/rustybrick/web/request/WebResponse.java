package com.rustybrick.web.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the maker's response: the JSON the server answered, null when none came. An answer
 * with an "error" holds the server's message.
 */
public class WebResponse {

	protected JSONObject json;

	public boolean hasError() {
		return json == null || json.has("error");
	}

	public String getErrorMessage(Context context) {
		return json == null ? null : json.optString("error", null);
	}
}
