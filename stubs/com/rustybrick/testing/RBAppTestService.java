package com.rustybrick.testing;

import android.app.Activity;

/**
 * Stand-in for the maker's in-app test service, which does not run in this app: there is no
 * instance to detach from.
 */
public class RBAppTestService {

	public static RBAppTestService getInstance() {
		return null;
	}

	public static void detach(Activity activity) {
	}
}
