package com.norsatia.msdk.base.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.utils.MLog;

/**
 * The SDK's web views' helpers.
 */
public final class BrowserView {
	private BrowserView() {
	}

	/** Hands a download the page starts to the app that opens its URL (the browser). */
	public static class MTGDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			try {
				Context context = SdkController.getInstance().getContext();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				MLog.warn("MTGDownloadListener", "cannot open download " + url + ": " + e);
			}
		}
	}
}
