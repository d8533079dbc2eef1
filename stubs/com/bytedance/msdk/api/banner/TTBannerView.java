// Stand-in for the ad network SDK's banner ad: loads through AdNetworkStandIn, shows a placeholder view.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdNetworkStandIn;
import com.bytedance.msdk.api.AdSlot;

/**
 * The banner view exists once the load has answered: a placeholder that reports show when it is
 * attached to a window, click when tapped, and close from its close button (when allowed).
 */
public class TTBannerView {
    private final Activity activity;
    private final String adUnitId;
    private int refreshTime;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerView(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setAllowShowCloseBtn(boolean allowShowCloseBtn) {
        this.allowShowCloseBtn = allowShowCloseBtn;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, TTAdBannerLoadCallBack callBack) {
        AdNetworkStandIn.answerLoad(() -> {
            bannerView = makeView();
            callBack.onAdLoaded();
        }, callBack::onAdFailedToLoad);
    }

    /** The loaded banner's view, or null before the load has succeeded. */
    public View getBannerView() {
        return bannerView;
    }

    /** Releases the loaded banner: no view and no more callbacks. */
    public void destroy() {
        bannerView = null;
        listener = null;
    }

    private View makeView() {
        FrameLayout frame = new FrameLayout(activity);
        TextView ad = AdNetworkStandIn.placeholder(activity, Color.rgb(0x15, 0x65, 0xC0), 320, 50);
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        frame.addView(ad);
        if (allowShowCloseBtn) {
            TextView close = new TextView(activity);
            close.setText("X");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
            close.setPadding(12, 4, 12, 4);
            close.setOnClickListener(v -> {
                if (listener != null) listener.onAdClosed();
            });
            frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return frame;
    }
}
