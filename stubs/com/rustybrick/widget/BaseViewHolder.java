package com.rustybrick.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the maker's view holder: finds views in the item.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) itemView.findViewById(id);
	}
}
