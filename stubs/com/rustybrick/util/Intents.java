package com.rustybrick.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Stand-in for the maker's intent helpers: each starts the Android intent for its action.
 */
public class Intents {

	public static void dial(Context context, String phone) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), null);
	}

	public static void sendEmail(Context context, String[] to, String subject, String body) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, to)
				.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, body), null);
	}

	public static void openUrl(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null);
	}

	public static void openDirections(Context context, String latitude, String longitude, String name, String mode) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + latitude + "," + longitude + "(" + Uri.encode(name) + ")")), null);
	}

	public static void share(Context context, String subject, String text) {
		start(context, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text), null);
	}

	/** Starts the intent; when no app takes it, the error message is shown instead. */
	public static void start(Context context, Intent intent, String errorMessage) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (errorMessage != null)
				Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
