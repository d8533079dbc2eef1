/*
 * Runs the offer wall screen. onCreate inflates a layout found by name, copies the intent extras
 * into fields, styles the title bar, and then opens the unit's HTML url in the web view; when no
 * url is cached it loads campaigns first. openWebPage starts a 15-second timeout, and after the
 * page finishes it waits 2 more seconds for mIsMtgPage to be set. loadTimeoutTask and
 * waitJsInvokeTask share the loadTimedOut and nonMtgPageOpened flags, which decide whether the
 * no-offer view or the page is shown. Outcomes go to the unit's InnerListener, taken from
 * OfferWallManager. A runtime broadcast receiver starts the reward video activity, and onDestroy
 * unregisters it, drops pending tasks, reports onClose and releases the click tracker.
 */
package com.norsatia.msdk.offerwall.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsatia.msdk.base.common.net.NetworkHelper;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.MLog;
import com.norsatia.msdk.base.utils.ResourceUtil;
import com.norsatia.msdk.base.utils.StringUtil;
import com.norsatia.msdk.base.webview.BrowserView;
import com.norsatia.msdk.click.ClickTracker;
import com.norsatia.msdk.mtgjscommon.listener.CampaignLoadListener;
import com.norsatia.msdk.mtgjscommon.windvane.WebViewListener;
import com.norsatia.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.norsatia.msdk.offerwall.cache.CampaignCache;
import com.norsatia.msdk.offerwall.loader.OfferWallLoader;
import com.norsatia.msdk.offerwall.manager.OfferWallManager;
import com.norsatia.msdk.out.Campaign;
import com.norsatia.msdk.out.NativeListener;
import com.norsatia.msdk.setting.SettingManager;
import com.norsatia.msdk.setting.UnitSetting;

import java.util.List;

public class MTGOfferWallActivity extends Activity {
	static final String TAG = "com.norsatia.msdk.offerwall.view.MTGOfferWallActivity";
	/**
	 * Action that the receiver registered in onCreate filters on; each matching broadcast starts
	 * MTGOfferWallRewardVideoActivity.
	 */
	public static final String ACTION_START_VIDEO = "start_video";
	/**
	 * Key under which RewardVideoReceiver reads a serializable CampaignEx from the start_video
	 * broadcast.
	 */
	public static final String INTENT_CAMPAIGN = "camapign";

	// intent extras:
	public static final String INTENT_USER_ID = "userId";
	/**
	 * An empty or missing unit id sends onCreate straight to the no-offer view, and no
	 * InnerListener is found for it.
	 */
	public static final String INTENT_UNIT_ID = "unitId";
	public static final String INTENT_CATEGORY = "category";

	/**
	 * The int title extras default to 0, and onCreate applies each one only when it is above 0.
	 * The two colors go through getResources().getColor, so they are color resource ids, not ARGB
	 * values.
	 */
	public static final String INTENT_TITLE_TEXT = "title_text";
	public static final String INTENT_TEXT_COLOR = "title_font_color";
	public static final String INTENT_TEXT_SIZE = "title_font_size";
	public static final String INTENT_TEXT_TYPEFACE = "title_font_typeface";
	public static final String INTENT_TITLE_BG_COLOR = "title_bg_color";

	/**
	 * Read from the "isOpenDialog" extra and forwarded, with the three dialog texts, to the reward
	 * video activity.
	 */
	public boolean isOpenDialog;

	/**
	 * 15 seconds to determine that page loading timeout
	 */
	public static final long WEB_LOAD_TIME = 15 * 1000;
	/**
	 * WebView When the page is opened, it takes 2 seconds to determine that it is not an mtg page.
	 */
	public static final long WAIT_JS_INVOKE = 2 * 1000;
	public static final int NOTIFY_TYPE_HIDE_LOADING = 1;

	// <br/>----------------views
	private ImageView backButton; // Return button
	private RelativeLayout titleLayout; // top toolbar
	private TextView titleView; // Show title
	private WindVaneWebView webView; // webview to the page
	/**
	 * Made visible by showLoading, and hidden by hideLoading and showNoOffer.
	 */
	public ProgressBar mProgressBar;
	private TextView noOfferView;

	/**
	 * MTGOfferWallActivity critical parameters
	 */
	public String mUnitId;
	public String mUserId;
	public String mTitleText;
	public int mTitleColor;
	public int mTitleFontSize;
	public int mTitleFontTypeface;
	public int mTitleBgColor;
	public String mCategory;
	public String mHtmlUrl;
	public String mDialog_stop_text;
	public String mDialog_resume_text;

	public String mDialog_WarnMsg;
	/**
	 * Back the offerwall innerListener, which is iniatilled to activity and back when the page is opened, other situations are null
	 */
	OfferWallManager.InnerListener innerListener;

	/**
	 * Singleton set in onCreate. waitJsInvokeTask and the empty-url load path remove the unit's
	 * cached campaigns through it.
	 */
	CampaignCache campaignCache;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private RewardVideoReceiver rewardReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The layout is resolved by name at runtime, and -1 means it was not found. In that
			// case the extras and listener are read first so onShowFailed can reach the unit's
			// listener before finishing.
			int resId = ResourceUtil.getResId(this.getApplicationContext(), "mintegral_offerwall_activity", "layout");
			if (resId != -1) {
				setContentView(resId);
			} else {
				readIntentParams();
				initOfferWallListener();
				if (null != innerListener) {
					innerListener.onShowFailed("not found resource");
				}
				this.finish();
				return;
			}
			try {
				if (rewardReceiver == null) {
					rewardReceiver = new RewardVideoReceiver();
				}
				IntentFilter filter = new IntentFilter(MTGOfferWallActivity.ACTION_START_VIDEO);
				// From API 33, runtime receivers must declare whether they are exported.
				// RECEIVER_NOT_EXPORTED limits this one to broadcasts from the same app; below 33 the
				// manifest's signature permission does the same.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					this.registerReceiver(rewardReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					this.registerReceiver(rewardReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Views are looked up by resource name. An exception here is logged and setup goes on
			// with the next block.
			try {
				backButton = findViewById(
						ResourceUtil.getResId(this.getApplicationContext(), "mintegral_offerwall_iv_back", "id"));
				titleView = findViewById(
						ResourceUtil.getResId(this.getApplicationContext(), "mintegral_offerWall_tv_title", "id"));
				webView = findViewById(
						ResourceUtil.getResId(this.getApplicationContext(), "mintegral_offerwall_wv", "id"));
				mProgressBar = findViewById(
						ResourceUtil.getResId(this.getApplicationContext(), "mintegral_offerwall_pb", "id"));
				noOfferView = findViewById(
						ResourceUtil.getResId(this.getApplicationContext(), "mintegral_offerwall_tv_no_offer", "id"));
				titleLayout = findViewById(
						ResourceUtil.getResId(this.getApplicationContext(), "mintegral_offerwall_rl_top", "id"));
			} catch (Exception e) {
				e.printStackTrace();
				MLog.d(TAG, e.getMessage());
			}

			try {
				campaignCache = CampaignCache.getInstance();
				// Must run before initOfferWallListener, which looks the listener up by mUnitId.
				readIntentParams();
				if (this.getIntent() != null) {
					if (!TextUtils.isEmpty(mTitleText)) {
						titleView.setText(mTitleText);
					}
					if (mTitleColor > 0) {
						titleView.setTextColor(getResources().getColor(mTitleColor)); // Font color
					}

					if (mTitleFontSize > 0) {
						// Size is in raw pixels: an extra of 48 gives 48 px at any screen density.
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleFontSize); // title Font
					}

					// Codes 1 to 5 map to default, bold, monospace, sans serif and serif. Any
					// other positive value keeps the layout's typeface.
					if (mTitleFontTypeface > 0) {
						switch (mTitleFontTypeface) {
							case 1:
								titleView.setTypeface(Typeface.DEFAULT);
								break;
							case 2:
								titleView.setTypeface(Typeface.DEFAULT_BOLD);
								break;

							case 3:
								titleView.setTypeface(Typeface.MONOSPACE);
								break;
							case 4:
								titleView.setTypeface(Typeface.SANS_SERIF);
								break;
							case 5:
								titleView.setTypeface(Typeface.SERIF);
								break;
						}
					}
					if (mTitleBgColor > 0) {
						titleLayout.setBackgroundColor(getResources().getColor(mTitleBgColor));
					}
				}
				initOfferWallListener();
				// The spinner shows before any loading starts; openWebPage and the load path show
				// it again, which has no further effect.
				showLoading();
				MLog.i(TAG, "init param unitid:" + mUnitId);
				if (!TextUtils.isEmpty(mTitleText)) {
					titleView.setText(mTitleText);
				}
				if (TextUtils.isEmpty(mUnitId)) {// unitid  does not exist
					MLog.d(TAG, "unitId is null show no offer");
					showNoOffer();
				} else {
					final OfferWallLoader campaignLoader = new OfferWallLoader(getApplicationContext(), mUnitId, mUserId, mCategory,
							false);
					String offerWallHtmlUrl = campaignLoader.getHtmlUrl();
					MLog.i(TAG, "offerWallHtmlUrl \u4e0d\u4e3a\u7a7a:" + offerWallHtmlUrl);
					// A url already held by the loader skips the campaign request and opens the
					// page at once.
					if (!TextUtils.isEmpty(offerWallHtmlUrl)) {// unitid above has htmlurl free data, open directly
						openWebPage(offerWallHtmlUrl);
					} else {
						MLog.i(TAG, "offerWallHtmlUrl is null load campaign");
						showLoading();
						// A load that succeeds but still yields no url counts as a failure. The
						// listener is told, the unit's cached campaigns are removed, and the
						// no-offer view is shown.
						campaignLoader.loadCampaigns(null, new CampaignLoadListener() {
							@Override
							public void onLoadCompaginSuccess() {
								String offerWallHtmlUrl = campaignLoader.getHtmlUrl();
								if (TextUtils.isEmpty(offerWallHtmlUrl)) {
									MLog.d(TAG, "onLoadCompaginSuccess htmlurl is null");
									if (innerListener != null) {
										innerListener.onShowFailed("offerwall htmlurl is null");
									}
									List<CampaignEx> cancelList = campaignCache.getCampaigns(MTGOfferWallActivity.this.mUnitId);
									campaignCache.removeCampaigns(cancelList, MTGOfferWallActivity.this.mUnitId);
									showNoOffer();
								} else {
									MLog.d(TAG, "onLoadCompaginSuccess htmlurl\u4e0d\u4e3a\u7a7a");
									openWebPage(offerWallHtmlUrl);
								}
							}

							@Override
							public void onLoadCompaginFailed(String errorMsg) {
								MLog.d(TAG, "onLoadCompaginFailed show nooffer");
								showNoOffer();
								if (null != innerListener) {
									innerListener.onShowFailed(errorMsg);
								}
							}
						});
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Finishing leads to onDestroy, which sends onClose to the listener.
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			if (webView != null) {
				// Downloads started from the page go to BrowserView's download listener.
				BrowserView.MTGDownloadListener downloadListener = new BrowserView.MTGDownloadListener();
				webView.setDownloadListener(downloadListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mUnitId must already be read from the intent. When no listener is registered for the unit,
	 * innerListener stays null and every notification is skipped.
	 */
	private void initOfferWallListener() {
		try {
			if (null != OfferWallManager.innerListeners && !TextUtils.isEmpty(mUnitId)
					&& OfferWallManager.innerListeners.containsKey(mUnitId)) {
				innerListener = OfferWallManager.innerListeners.get(mUnitId);
				MLog.i(TAG, "mShowOfferWallInnerListener \u521d\u59cb\u5316\u6210\u529f");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Missing string extras become null, int extras 0, and isOpenDialog false. The dialog texts
	 * keep their keys, close_text, cancel_text and warn_msg, when the receiver passes them on.
	 */
	private void readIntentParams() {
		if (this.getIntent() != null) {
			mUnitId = this.getIntent().getStringExtra(INTENT_UNIT_ID);
			mUserId = this.getIntent().getStringExtra(INTENT_USER_ID);
			mCategory = this.getIntent().getStringExtra(INTENT_CATEGORY);
			mTitleText = this.getIntent().getStringExtra(INTENT_TITLE_TEXT);
			mTitleColor = this.getIntent().getIntExtra(INTENT_TEXT_COLOR, 0);
			mTitleFontSize = this.getIntent().getIntExtra(INTENT_TEXT_SIZE, 0);
			mTitleFontTypeface = this.getIntent().getIntExtra(INTENT_TEXT_TYPEFACE, 0);
			mTitleBgColor = this.getIntent().getIntExtra(INTENT_TITLE_BG_COLOR, 0);
			isOpenDialog = this.getIntent().getBooleanExtra("isOpenDialog", false);
			mDialog_stop_text = this.getIntent().getStringExtra("close_text");
			mDialog_resume_text = this.getIntent().getStringExtra("cancel_text");
			mDialog_WarnMsg = this.getIntent().getStringExtra("warn_msg");
		}
	}

	/**
	 * Set by onReceivedError and never cleared here. Once it is true, every later onPageFinished
	 * does nothing, so neither onShowSuccess nor the JS wait follows.
	 */
	private boolean loadFailed;

	/**
	 * Open the front-end h5----webview
	 */
	final void openWebPage(String url) {

		MLog.i(TAG, "\u7528webview \u6253\u5f00\u524d\u7aef\u7684h5 :" + url);
		// The page loads hidden behind the spinner. Only showWebView, reached through
		// waitJsInvokeTask, makes it visible again.
		showLoading();
		hideWebView();
		webView.loadUrl(url);
		// Example: if onPageFinished has not arrived 15000 ms after loadUrl, loadTimeoutTask
		// reports a timeout and shows the no-offer view.
		handler.postDelayed(loadTimeoutTask, WEB_LOAD_TIME);
		webView.setWebViewListener(new WebViewListener() {

			@Override
			public boolean shouldOverrideUrlLoading() {
				MLog.d(TAG, "shouldOverrideUrlLoading");
				return true;
			}

			@Override
			public void onReceivedSslError() {
				MLog.d(TAG, "onReceivedSslError");
				// An SSL error only reports failure; the load timeout stays armed.
				if (innerListener != null) {
					innerListener.onShowFailed("sslError");
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				try {
					MLog.d(TAG, "onReceivedError");
					// Set before the timeout is cancelled, so any onPageFinished for this failed
					// load is ignored.
					loadFailed = true;
					if (loadTimeoutTask != null && handler != null) {
						handler.removeCallbacks(loadTimeoutTask);
					}
					// With a network, the error shows the no-offer view. Offline, only the
					// no-offer text is hidden: the web view stays hidden from openWebPage and the
					// spinner is left as it was.
					if (NetworkHelper.getInstance(MTGOfferWallActivity.this).isNetworkAvailable()) {
						webView.setVisibility(View.GONE);
						showNoOffer();
					} else {
						noOfferView.setVisibility(View.GONE);
					}
					if (null != innerListener) {
						innerListener.onShowFailed(description);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageStarted() {
				MLog.i(TAG, "onPageStarted");

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					if (!loadFailed) {
						MLog.d(TAG, "==========onPageFinished");

						// A finished page cancels the pending timeout, so loadTimedOut can only be
						// true if the timeout ran before this call.
						if (loadTimeoutTask != null && handler != null) {
							handler.removeCallbacks(loadTimeoutTask);
						}

						// A page that finishes after the load timeout already failed is no success.
						if (innerListener != null && !loadTimedOut) {
							innerListener.onShowSuccess();
						}

						// If mIsMtgPage has not been set by now, the page gets 2 seconds more to
						// set it before waitJsInvokeTask treats it as a non-mtg page.
						if (!mIsMtgPage) {
							// delay task
							handler.postDelayed(waitJsInvokeTask, WAIT_JS_INVOKE);
							MLog.d(TAG, "\u4e0d\u662fmtg\u9875\u9762 getinfo\u8fd8\u6ca1\u8c03\u7528 2\u79d2\u540e\u6267\u884ctask");
						} else {
							MLog.d(TAG, "\u662fmtg\u9875\u9762 getinfo\u5df2\u8c03\u7528 \u4e0d\u505a\u5904\u7406");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

					// An exception while handling the finish is reported to the listener as a load
					// failure.
					if (null != innerListener) {
						innerListener.onShowFailed("load page failed");
					}
				}

			}

			@Override
			public void onReady() {

			}

			@Override
			public void onProgressChanged(int progress) {
			}

		});
	}

	/**
	 * Display no offer page
	 */
	final void showNoOffer() {
		// Returns early when the view was not found. Otherwise it puts up the no-offer text and
		// hides the web view and the spinner.
		if (noOfferView == null) {
			return;
		}
		UnitSetting setting = this.getUnitSetting();
		String nooffer = "Sorry, there is no available offer at the moment. Please try again later.";
		// The unit setting's text wins over the built-in English text when it is non-empty.
		if (setting != null && !TextUtils.isEmpty(setting.getNoOfferText())) {
			nooffer = setting.getNoOfferText();
		}
		noOfferView.setText(nooffer);
		noOfferView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Returns null when mUnitId is empty or a lookup throws. Otherwise it returns the setting for
	 * the current app id and unit, falling back to UnitSetting.getDefault when none is stored.
	 */
	public UnitSetting getUnitSetting() {
		try {
			if (TextUtils.isEmpty(mUnitId)) {
				return null;
			}
			UnitSetting setting = null;
			String appid = SdkController.getInstance().getAppId();
			setting = SettingManager.getInstance().getUnitSetting(appid, mUnitId);
			if (setting == null) {
				MLog.i(TAG, "\u83b7\u53d6\u9ed8\u8ba4\u7684unitsetting");
				setting = UnitSetting.getDefault(mUnitId);
			}

			return setting;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean loadTimedOut = false;// Has the page load timeout thread executed
	private boolean nonMtgPageOpened = false;// Is the on-page actively opened non-mtg page
	/**
	 * Only read here. While it stays false, onPageFinished starts the 2-second wait and
	 * waitJsInvokeTask treats the page as non-mtg.
	 */
	public boolean mIsMtgPage = false;// Whether the h5 of 15s last invoke getinfo is a mtg page
	/**
	 * Used only for delayed posts of the two tasks and cleared in onDestroy. Created with the
	 * thread's looper when the activity is built, so both tasks run on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Posted by openWebPage to run 15 seconds after loadUrl. It is cancelled by onReceivedError,
	 * by a successful onPageFinished, by showWebView, or by onDestroy. It stands down once a non-mtg page is
	 * already visible. It sets loadTimedOut so waitJsInvokeTask will not show the page afterwards.
	 */
	Runnable loadTimeoutTask = new Runnable() {

		@Override
		public void run() {
			if (nonMtgPageOpened) {
				MLog.d(TAG, "mLoadTimeTask \u5df2\u7ecf\u6253\u5f00\u975emtg\u7684\u9875\u9762\u4e86 return ");
				return;
			}
			loadTimedOut = true;
			MLog.d(TAG, "load page timeOut");
			if (innerListener != null) {
				innerListener.onShowFailed("load page timeout");
			}
			// Replaces anything on screen with the no-offer view and hides the spinner.
			showNoOffer();
			MLog.d(TAG, "mLoadTimeTask \u8d85\u65f6 \u6700\u7ec8\u663e\u793anooffer\u9875\u9762");
		}
	};

	/**
	 * Posted 2 seconds after onPageFinished when mIsMtgPage is still false. If mIsMtgPage has been
	 * set by then, it does nothing.
	 */
	Runnable waitJsInvokeTask = new Runnable() {

		@Override
		public void run() {
			MLog.d(TAG, "mWaitJsInvokeTask \u5f00\u59cb\u6267\u884crun\u65b9\u6cd5");
			if (mIsMtgPage) {
				MLog.i(TAG, "mWaitJsInvokeTask getinfo \u5df2\u8c03\u7528 return");
				return;
			}
			// The unit's campaigns are dropped before the timeout check, so they are removed
			// whether or not the page is shown.
			List<CampaignEx> cancelList = campaignCache.getCampaigns(mUnitId);
			campaignCache.removeCampaigns(cancelList, mUnitId);
			// Example: the timeout fires at 15 s and the page finishes at 16 s. onShowSuccess is
			// skipped, this task runs at 18 s, clears the cache, and returns here, leaving the
			// no-offer view.
			if (loadTimedOut) {
				MLog.i(TAG, "mWaitJsInvokeTask webview \u5df2\u52a0\u8f7d\u8d85\u65f6 return");
				return;
			}
			// Makes any later loadTimeoutTask return; showWebView also removes that task.
			nonMtgPageOpened = true;// Non-mtg page is actively opened
			hideLoading();
			showWebView();
			MLog.d(TAG, "mWaitJsInvokeTask \u6700\u7ec8\u663e\u793a\u975emtg\u7684\u9875\u9762 ");

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Undoes the registration from onCreate. A failure is logged and the rest of the
			// cleanup still runs.
			if (rewardReceiver != null) {
				unregisterReceiver(rewardReceiver);
			}

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		}
		// onClose is sent on every destroy, including when the page never loaded. The load timeout
		// and the JS wait are dropped with the screen.
		handler.removeCallbacksAndMessages(null);
		try {
			if (innerListener != null) {
				innerListener.onClose();
			}
			// The listener is detached before release so redirection callbacks stop reaching this
			// activity.
			if (clickTracker != null) {
				clickTracker.cancel();
				clickTracker.setTrackingListener(null);
				clickTracker.release();
			}
			trackingListener = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When the page is loading, display the circle showing that it is loading other activities to call
	 */
	public void showLoading() {
		try {
			// Goes through runOnUiThread so callers on any thread can use it; on the main thread
			// it runs at once.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Call this method when the page is opened and loaded.
	 */
	public void hideLoading() {
		try {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hide the webview.
	 */
	public void hideWebView() {
		try {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (webView != null) {
						webView.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Display pages that are not mtg pages
	 */
	public void showWebView() {
		try {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Cancelling the timeout here keeps a shown page from being replaced later by
					// the no-offer view.
					if (loadTimeoutTask != null && handler != null) {
						handler.removeCallbacks(loadTimeoutTask);
					}
					noOfferView.setVisibility(View.GONE);
					if (webView != null) {
						webView.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Notify the listener of an offer wall click.
	 */
	public void onOfferWallClick() {
		// Forwards a click to the unit's listener; nothing happens when no listener was found.
		try {
			if (innerListener != null) {
				innerListener.onClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the cb type of the current unitid, default 3 back
	 */
	public int getCbType() {
		try {
			// Falls back to DEFAULT_CB_TYPE when no setting is available or the lookup throws.
			UnitSetting setting = this.getUnitSetting();
			if (setting != null) {
				return setting.getCbType();
			} else {
				return UnitSetting.DEFAULT_CB_TYPE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UnitSetting.DEFAULT_CB_TYPE;
	}

	private ClickTracker clickTracker;
	// Listen on the class
	private TrackingListener trackingListener;

	/**
	 * User clicks to track
	 */
	public void clickTracking(CampaignEx campaign) {
		// A null campaign or empty unit id makes this a no-op. Each call replaces clickTracker and
		// trackingListener, and onDestroy cancels and releases whichever is current.
		try {
			if (null != campaign && !StringUtil.isEmpty(mUnitId)) {
				clickTracker = new ClickTracker(this, mUnitId);
				trackingListener = new TrackingListener();
				clickTracker.setTrackingListener(trackingListener);
				clickTracker.click(campaign);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the redirection callbacks act: the spinner turns on when redirection starts and off
	 * when it finishes or fails. The other callbacks do nothing.
	 */
	private final class TrackingListener implements NativeListener.NativeTrackingListener {

		@Override
		public void onStartRedirection(Campaign campaign, String url) {
			try {
				MLog.d(TAG, "=====showloading");
				showLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinishRedirection(Campaign campaign, String url) {
			try {
				hideLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onRedirectionFailed(Campaign campaign, String url) {

			hideLoading();
		}

		@Override
		public void onDownloadStart(Campaign campaign) {


		}

		@Override
		public void onDownloadFinish(Campaign campaign) {

		}

		@Override
		public void onDownloadProgress(int progress) {


		}

		@Override
		public void onShowLoading(Campaign campaign) {
		}

		@Override
		public void onDismissLoading(Campaign campaign) {

		}

		@Override
		public boolean onInterceptDefaultLoadingDialog() {
			return false;
		}
	}

	/**
	 * Builds an intent for the reward video activity from this activity's stored extras plus the
	 * broadcast's campaign. FLAG_ACTIVITY_NEW_TASK is added because the start goes through the
	 * receiver's context.
	 */
	final class RewardVideoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {

				try {
					// Yields null when the broadcast carries no campaign extra, and that null is
					// forwarded as is.
					CampaignEx cm = (CampaignEx) intent.getSerializableExtra(INTENT_CAMPAIGN);
					Intent intentV = new Intent(context, MTGOfferWallRewardVideoActivity.class);
					intentV.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentV.putExtra("isOpenDialog", isOpenDialog);
					intentV.putExtra("close_text", mDialog_stop_text);
					intentV.putExtra("cancel_text", mDialog_resume_text);
					intentV.putExtra("warn_msg", mDialog_WarnMsg);
					// The user id and campaign go under "user_id" and "campaign", not under this
					// activity's own extra keys.
					intentV.putExtra("user_id", mUserId);
					intentV.putExtra("campaign", cm);
					intentV.putExtra("unitId", mUnitId);
					startActivity(intentV);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
