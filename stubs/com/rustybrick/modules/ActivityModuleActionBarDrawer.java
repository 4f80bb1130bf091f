package com.rustybrick.modules;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

/**
 * Stand-in for the maker's drawer module: the left drawer with its shadow and title, opened on
 * request while isDrawerEnabled allows it at the current back stack depth.
 */
public class ActivityModuleActionBarDrawer {

	private final FragmentActivity activity;
	private final DrawerLayout drawerLayout;

	public ActivityModuleActionBarDrawer(FragmentActivity activity, DrawerLayout drawerLayout, int shadowResId, String title) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		drawerLayout.setDrawerShadow(shadowResId, GravityCompat.START);
		drawerLayout.setDrawerTitle(GravityCompat.START, title);
	}

	protected boolean isDrawerEnabled(int position) {
		return true;
	}

	public void openDrawer(int gravity) {
		if (isDrawerEnabled(activity.getSupportFragmentManager().getBackStackEntryCount()))
			drawerLayout.openDrawer(gravity);
	}
}
