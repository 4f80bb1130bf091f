package com.rustybrick.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the maker's dialog helpers.
 */
public class Dialogs {

	public static void showAlert(Context context, String title, String message, String button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
	}
}
