/*
 * Runs a click in three stages. First the listener hears onStartRedirection on the caller's
 * thread. Next, a new thread sends the notice GET and walks the click URL's redirects hop by hop.
 * Finally, the main looper reports success or failure and starts the VIEW Intent. cancel and
 * release affect only that last stage; the network work still runs.
 */
package com.norsatia.msdk.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norsatia.msdk.base.common.net.NetworkHelper;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.MLog;
import com.norsatia.msdk.out.NativeListener;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Handles a click on a campaign: sends its notice URL, follows its click URL's redirects over HTTP
 * on a worker thread, tells the listener (main thread) and opens the final address with an Intent.
 */
public class ClickTracker {
	private static final String TAG = "ClickTracker";
	private static final int MAX_REDIRECTS = 10;

	private Context context;
	private final String unitId;
	private NativeListener.NativeTrackingListener trackingListener;
	/**
	 * Volatile because cancel may be called from any thread, while finish reads the flag on the
	 * main thread.
	 */
	private volatile boolean cancelled;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ClickTracker(Context context, String unitId) {
		this.context = context;
		this.unitId = unitId;
	}

	public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
		this.trackingListener = listener;
	}

	public void click(final CampaignEx campaign) {
		// campaign must not be null. A null click URL makes followRedirects throw, and the catch
		// below turns that into onRedirectionFailed.
		final String clickUrl = campaign.getClickURL();
		if (trackingListener != null) {
			trackingListener.onStartRedirection(campaign, clickUrl);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The notice GET runs first and its failure is only logged, so the redirect walk
				// happens either way.
				if (!TextUtils.isEmpty(campaign.getNoticeUrl())) {
					try {
						NetworkHelper.get(campaign.getNoticeUrl());
					} catch (Exception e) {
						MLog.warn(TAG, "notice failed: " + e);
					}
				}
				String finalUrl = null;
				try {
					finalUrl = followRedirects(clickUrl);
				} catch (Exception e) {
					MLog.warn(TAG, "redirect failed for unit " + unitId + ": " + e);
				}
				final String result = finalUrl;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finish(campaign, clickUrl, result);
					}
				});
			}
		}).start();
	}

	/** The address the URL ends at: the first answer that is not a redirect, or a non-HTTP address. */
	static String followRedirects(String url) throws Exception {
		String current = url;
		// Makes up to MAX_REDIRECTS + 1 requests: a chain of 10 redirects still ends at its last
		// address, while 11 reach the exception below.
		for (int i = 0; i <= MAX_REDIRECTS; i++) {
			// A non-HTTP address, such as a market: link, is returned as the end of the walk
			// without any request.
			if (!current.startsWith("http://") && !current.startsWith("https://")) {
				return current;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
			// Redirects are followed by hand, so each hop's Location is seen here, including one
			// that points to another scheme.
			connection.setInstanceFollowRedirects(false);
			try {
				int code = connection.getResponseCode();
				String location = connection.getHeaderField("Location");
				// A 1xx or 2xx answer, or a 3xx without Location, ends the walk at the current
				// URL; any code from 400 up throws.
				if (code < 300 || code >= 400 || location == null) {
					if (code >= 400) {
						throw new IllegalStateException("HTTP " + code + " for " + current);
					}
					return current;
				}
				current = new URL(new URL(current), location).toString();
			} catch (java.net.MalformedURLException e) {
				// a Location of another scheme (market:, intent:) is where the click ends
				return connection.getHeaderField("Location");
			} finally {
				// Runs on the early returns inside the try as well.
				connection.disconnect();
			}
		}
		throw new IllegalStateException("too many redirects for " + url);
	}

	private void finish(CampaignEx campaign, String clickUrl, String finalUrl) {
		// A cancel that arrives after the thread started still stops the callbacks and the Intent
		// here, though the network requests have already run.
		if (cancelled) {
			return;
		}
		// finalUrl is null when the walk threw, including the case of a null click URL.
		if (TextUtils.isEmpty(finalUrl)) {
			if (trackingListener != null) {
				trackingListener.onRedirectionFailed(campaign, clickUrl);
			}
			return;
		}
		if (trackingListener != null) {
			trackingListener.onFinishRedirection(campaign, finalUrl);
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
			// NEW_TASK lets the start succeed when the context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
			// ActivityNotFoundException, thrown when no app handles the address, lands here and is
			// only logged.
			MLog.warn(TAG, "no app opens " + finalUrl + ": " + e);
		}
	}

	/** No listener call and no Intent after this. */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Clearing both references means a click still in flight finishes with no callback and no
	 * Intent; unlike cancel, it also lets the context be collected.
	 */
	public void release() {
		context = null;
		trackingListener = null;
	}
}
