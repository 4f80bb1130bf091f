/*
 * Loads the URL passed to newInstance into a fresh WebView. The URL travels in the fragment's
 * arguments Bundle, so it survives fragment recreation. The plain WebViewClient keeps link
 * navigation inside the view rather than handing it to another app.
 */
package com.lorlazo.app;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one page of the web in the app; links on it stay in the app.
 */
public class WebFragment extends BaseFragment implements AppFragment {

	public static WebFragment newInstance(String url) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("url"));
		return webView;
	}

	@Override
	public boolean requiresInternet() {
		// Every page shown here needs the network, so this is always true.
		return true;
	}

	@NonNull
	@Override
	public String getScreenName() {
		return "FragmentWeb";
	}
}
