package com.norsatia.msdk.base.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsatia.msdk.base.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The network state, and the plain HTTP GET the SDK's loaders and reports use.
 */
public class NetworkHelper {
	private static final String TAG = "NetworkHelper";
	private static final int TIMEOUT_MS = 10 * 1000;

	private final Context context;

	private NetworkHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static NetworkHelper getInstance(Context context) {
		return new NetworkHelper(context);
	}

	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * GETs the URL on the calling thread; returns the body of a 2xx answer as text.
	 *
	 * @throws IOException on a network failure or another status
	 */
	public static String get(String url) throws IOException {
		return new String(getBytes(url), "UTF-8");
	}

	/**
	 * GETs the URL on the calling thread; returns the body of a 2xx answer.
	 *
	 * @throws IOException on a network failure or another status ("http " and the status)
	 */
	public static byte[] getBytes(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("http " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * GETs the URL on a worker thread, for a report whose answer nobody reads.
	 */
	public static void getInBackground(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					get(url);
				} catch (Exception e) {
					MLog.warn(TAG, "report failed: " + url + " " + e);
				}
			}
		}).start();
	}
}
