// Stand-in for the ad network SDK's splash ad: loads through AdNetworkStandIn, shows a placeholder view.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdNetworkStandIn;
import com.bytedance.msdk.api.AdSlot;

/**
 * showAd puts a full-size placeholder into the container and reports show; a tap reports click;
 * the ad dismisses itself after {@link #SHOW_MILLIS} unless destroyed first.
 */
public class TTSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final String adUnitId;
    private TTSplashAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public TTSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in answers at once on the main looper, well inside any timeout. */
    public void loadAd(AdSlot adSlot, TTSplashAdLoadCallback callback, int timeoutMillis) {
        AdNetworkStandIn.answerLoad(() -> {
            loaded = true;
            callback.onSplashAdLoadSuccess();
        }, callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        if (!loaded || destroyed || container == null) return;
        TextView ad = AdNetworkStandIn.placeholder(activity, Color.rgb(0x2E, 0x7D, 0x32), 0, 0);
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onAdShow();
        AdNetworkStandIn.post(() -> {
            if (!destroyed && listener != null) listener.onAdDismiss();
        }, SHOW_MILLIS);
    }

    public void destroy() {
        destroyed = true;
    }
}
