/*
 * Hosts a page that calls native plug-ins. The page's windvane.call arrives on JsBridge, is posted
 * to the main thread and handed to invoke. invoke creates the named plug-in on first use from the
 * PLUGINS table, keeps it for this view, and calls its public method(Object, String) by reflection
 * with a JsResponder.Call holding this view and the callback id. Page and load events from the
 * view and chrome clients go to the single WebViewListener, and each is skipped while none is set.
 * The ready flag makes the first bridge call, whatever it asks for, fire onReady once per view.
 */
package com.norsatia.msdk.mtgjscommon.windvane;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsatia.msdk.base.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view with the SDK's JavaScript bridge. The page calls
 * {@code windvane.call(plugin, method, callbackId, params)}; the bridge runs
 * {@code method(callback, params)} of that plug-in on the main thread, with the plug-in's
 * {@code mContext} set to this view's context, and the plug-in answers the page through
 * {@link JsResponder}, which evaluates {@code window.WindVane.onResult(callbackId, result)}.
 * Page events go to the {@link WebViewListener}.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WindVaneWebView extends WebView {
	private static final String TAG = "WindVaneWebView";
	public static final String JS_INTERFACE_NAME = "windvane";

	/** The plug-ins the page may call, by name: one instance of each per web view. */
	private static final String[][] PLUGINS = {
			{"OfferWall", "com.norsatia.msdk.offerwall.jscommon.OfferWall"}};

	/**
	 * Plug-ins already created for this view, filled lazily by getPlugin, so each view has its own
	 * instances.
	 */
	private final Map<String, WindVanePlugin> plugins = new HashMap<String, WindVanePlugin>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private WebViewListener webViewListener;
	/**
	 * Set by the first bridge call and never cleared, so onReady fires once for the view's life.
	 */
	private boolean ready;

	public WindVaneWebView(Context context) {
		super(context);
		init();
	}

	public WindVaneWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		// Registered in init so the object is in place before the first page loads, where the page
		// reaches it as window.windvane.
		addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return webViewListener != null && webViewListener.shouldOverrideUrlLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return webViewListener != null && webViewListener.shouldOverrideUrlLoading();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (webViewListener != null) {
					webViewListener.onPageStarted();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (webViewListener != null) {
					webViewListener.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (webViewListener != null) {
					webViewListener.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The base class cancels the load on an SSL error, and the listener is told only
				// after that.
				super.onReceivedSslError(view, handler, error);
				if (webViewListener != null) {
					webViewListener.onReceivedSslError();
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (webViewListener != null) {
					webViewListener.onProgressChanged(newProgress);
				}
			}
		});
	}

	public void setWebViewListener(WebViewListener listener) {
		this.webViewListener = listener;
	}

	/**
	 * Looks the name up in the per-view map, else creates the plug-in by reflection from PLUGINS,
	 * which needs a public no-argument constructor. An unknown name returns null. initialize runs
	 * on every lookup, so mContext is set again on each call.
	 */
	private WindVanePlugin getPlugin(String name) throws Exception {
		WindVanePlugin plugin = plugins.get(name);
		if (plugin == null) {
			for (String[] entry : PLUGINS) {
				if (entry[0].equals(name)) {
					plugin = (WindVanePlugin) Class.forName(entry[1]).newInstance();
					plugins.put(name, plugin);
				}
			}
		}
		if (plugin != null) {
			plugin.initialize(getContext());
		}
		return plugin;
	}

	final void invoke(String pluginName, String method, String callbackId, String params) {
		try {
			if (!ready) {
				ready = true;
				if (webViewListener != null) {
					webViewListener.onReady();
				}
			}
			WindVanePlugin plugin = getPlugin(pluginName);
			if (plugin == null) {
				MLog.warn(TAG, "no plugin " + pluginName);
				return;
			}
			// getMethod finds only public methods taking exactly (Object, String). A missing
			// method, or one that throws, ends in the catch below, and the page gets no answer.
			plugin.getClass().getMethod(method, Object.class, String.class)
					.invoke(plugin, new JsResponder.Call(this, callbackId), params);
		} catch (Exception e) {
			MLog.warn(TAG, "call " + pluginName + "." + method + " failed: " + e);
		}
	}

	/** The object the page sees as {@code windvane}. */
	public final class JsBridge {
		@JavascriptInterface
		public void call(final String plugin, final String method, final String callbackId, final String params) {
			// JavascriptInterface methods run on a background thread of the web view, so the call
			// is posted to the main thread, where invoke, the plug-ins and the view are used.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					invoke(plugin, method, callbackId, params);
				}
			});
		}
	}
}
