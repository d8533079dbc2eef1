package com.norsatia.msdk.mtgjscommon.windvane;

import android.os.Handler;
import android.os.Looper;

import com.norsatia.msdk.base.utils.MLog;

import org.json.JSONObject;

/**
 * Answers the page: evaluates {@code WindVane.onResult(callbackId, result)} on the web view that made
 * the call, on the main thread.
 */
public class JsResponder {
	private static final String TAG = "JsResponder";
	private static final JsResponder INSTANCE = new JsResponder();

	/** One call of the page: the web view it came from and the page's callback id. */
	public static final class Call {
		final WindVaneWebView webView;
		final String callbackId;

		Call(WindVaneWebView webView, String callbackId) {
			this.webView = webView;
			this.callbackId = callbackId;
		}
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static JsResponder getInstance() {
		return INSTANCE;
	}

	public void sendResult(Object callback, String result) {
		if (!(callback instanceof Call)) {
			MLog.warn(TAG, "sendResult without a page call: " + callback);
			return;
		}
		final Call call = (Call) callback;
		final String js = "window.WindVane.onResult(" + JSONObject.quote(call.callbackId) + ","
				+ JSONObject.quote(result == null ? "" : result) + ")";
		Runnable task = new Runnable() {
			@Override
			public void run() {
				call.webView.evaluateJavascript(js, null);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainHandler.post(task);
		}
	}
}
