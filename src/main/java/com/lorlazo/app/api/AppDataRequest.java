/*
 * Typed request for the app data call. The constructor is package-private, so only this package,
 * such as AppApi.loadAppData, can build one.
 */
package com.lorlazo.app.api;

import com.rustybrick.web.request.WebRequest;
import com.rustybrick.web.request.WebResponse;

import org.json.JSONObject;

/**
 * Asks the data server for the congregation's app data.
 */
public class AppDataRequest extends WebRequest<AppDataRequest.Response> {

	public static class Response extends WebResponse {

		public JSONObject getData() {
			// Null when the response carried no JSON, or when the JSON has no "data" object.
			return json == null ? null : json.optJSONObject("data");
		}
	}

	AppDataRequest(String url) {
		super(url, Response.class);
	}
}
