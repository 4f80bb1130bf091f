package com.rustybrick.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's back stack description: the fragments to put under a shown one, bottom
 * first.
 */
public class BackStackInfo {

	final List<String> classNames = new ArrayList<>();
	final List<Bundle> args = new ArrayList<>();

	public BackStackInfo addEntry(String fragmentClassName, Bundle args) {
		classNames.add(fragmentClassName);
		this.args.add(args);
		return this;
	}
}
