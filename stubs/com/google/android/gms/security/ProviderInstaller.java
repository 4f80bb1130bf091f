package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' security provider installer (a service of the device, not
 * rebuilt here): the provider is always installed, and the listener hears so on the main thread.
 */
public class ProviderInstaller {

	public interface ProviderInstallListener {

		void onProviderInstalled();

		void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
	}

	public static void installIfNeededAsync(Context context, final ProviderInstallListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Never fails here; Play services may call onProviderInstallFailed instead.
				listener.onProviderInstalled();
			}
		});
	}
}
