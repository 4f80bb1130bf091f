package com.rustybrick.web.request;

/**
 * Stand-in for the maker's request callback, run on the main thread.
 */
public interface WebCallback<T extends WebResponse> {

	void onResult(T result);
}
