package com.norsatia.msdk.mtgjscommon.windvane;

import android.webkit.WebView;

/**
 * The page events a {@link WindVaneWebView} forwards.
 */
public interface WebViewListener {
	/** @return true to keep the page where it is (the web view then does not follow the link) */
	boolean shouldOverrideUrlLoading();

	void onReceivedSslError();

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onPageStarted();

	void onPageFinished(WebView view, String url);

	/** The page's first call through the bridge arrived. */
	void onReady();

	void onProgressChanged(int progress);
}
