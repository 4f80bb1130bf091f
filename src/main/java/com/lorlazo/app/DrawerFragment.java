/*
 * Builds the drawer list from the user data's menu and routes taps on it. createView makes a bare
 * ListView with this fragment as its click listener. onDataReady then fills the list through
 * refresh, which reads activity.userData.menu and keeps that array so a tapped position maps back
 * to its GridItem. refresh can be called again after new data arrives, and it swaps in a fresh
 * adapter.
 */
package com.lorlazo.app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rustybrick.app.managed.ManagedFragment.ScreenState;
import com.rustybrick.util.Strings;
import com.lorlazo.app.model.GridItem;
import com.lorlazo.app1497.R;

/**
 * The left drawer: the congregation's menu from the loaded data. A tap closes the drawer and goes
 * through MainActivity.handleLink.
 */
public class DrawerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Holds the same order as the adapter's titles, so a list position indexes straight into this
	 * array in onItemClick.
	 */
	private GridItem[] items;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		listView = new ListView(activity);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	protected void onDataReady(Bundle state, ScreenState screenState) {
		super.onDataReady(state, screenState);
		refresh();
	}

	public void refresh() {
		items = activity.userData.menu;
		String[] titles = new String[items.length];
		for (int i = 0; i < items.length; i++)
			titles[i] = items[i].title;
		listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((DrawerLayout) activity.findViewById(R.id.drawerLayout)).closeDrawers();
		// The drawer closes first. Strings.isTrue on the item's external string then decides
		// whether the link opens outside the app.
		activity.handleLink(items[position].link, Strings.isTrue(items[position].external));
	}

	@NonNull
	@Override
	public String getScreenName() {
		return "FragmentDrawer";
	}
}
