package com.rustybrick.siddurlib;

/**
 * Stand-in for the siddur library's host: the activity that holds the library's module.
 */
public interface SiddurLibHost {

	ActivityModuleSiddurLib getSiddurLib();

	void onLoadingStateChanged(boolean loading);

	void onProgressStateChanged(boolean inProgress);
}
