/*
 * Plain data holder that UserData.fill fills from grid or menu JSON.
 */
package com.lorlazo.app.model;

import android.content.Context;

import com.lorlazo.app.ImageResolver;

/**
 * One link of the home grid or the left drawer. external is "1"/"true" when the link opens outside
 * the app; icon is a drawable name.
 */
public class GridItem {

	public String title;
	public String link;
	public String external;
	public String icon;

	public int getIconRes(Context context) {
		Integer res = ImageResolver.resolve(context, icon);
		// A missing or unknown icon gives 0, meaning there is no resource.
		return res == null ? 0 : res;
	}
}
