package com.rustybrick.app.managed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's fragment base: the view is made once and kept, so a fragment that comes
 * back from the back stack shows the same view and its onDataReady is told it was restored.
 */
public abstract class ManagedFragment extends Fragment {

	public static class ScreenState {
		public boolean restored;
	}

	private View view;
	private final ScreenState screenState = new ScreenState();

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected void onDataReady(Bundle state, ScreenState screenState) {
	}

	public String getTitle(Context context) {
		return null;
	}

	@NonNull
	public abstract String getScreenName();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		screenState.restored = view != null;
		if (view == null)
			view = createView(inflater, container, savedInstanceState);
		else if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onDataReady(savedInstanceState, screenState);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) view.findViewById(id);
	}
}
