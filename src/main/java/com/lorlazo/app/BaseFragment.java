/*
 * Base for the app's fragments that need their host activity typed as MainActivity.
 */
package com.lorlazo.app;

import android.content.Context;

import com.rustybrick.app.managed.ManagedFragment;

/**
 * The app's fragments: each knows the MainActivity that hosts it from the moment it is attached.
 */
public abstract class BaseFragment extends ManagedFragment {

	protected MainActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This cast throws ClassCastException if the fragment is attached to any other kind of
		// activity.
		activity = (MainActivity) context;
	}
}
