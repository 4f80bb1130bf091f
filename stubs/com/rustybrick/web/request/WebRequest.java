package com.rustybrick.web.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rustybrick.util.AppSetup;
import com.rustybrick.util.Streams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the maker's request base: a GET of the URL off the main thread, its JSON answer
 * handed to the callback on the main thread.
 */
public class WebRequest<T extends WebResponse> {

	private final String url;
	private final Class<T> responseClass;

	public WebRequest(String url, Class<T> responseClass) {
		this.url = url;
		this.responseClass = responseClass;
	}

	public void send(final WebCallback<T> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final T response = fetch();
				if (callback != null)
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(response);
						}
					});
			}
		}).start();
	}

	private T fetch() {
		T response;
		try {
			response = responseClass.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("User-Agent", AppSetup.userAgent);
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Streams.copy(in, out, null);
			Streams.closeQuietly(in);
			response.json = new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			Log.w("WebRequest", url, e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return response;
	}
}
