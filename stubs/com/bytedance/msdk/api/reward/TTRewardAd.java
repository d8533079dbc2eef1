// Stand-in for the ad network SDK's reward video ad: loads through AdNetworkStandIn, shows by running its callbacks.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdNetworkStandIn;
import com.bytedance.msdk.api.AdSlot;

/**
 * Ready from a successful load until shown; a show runs show, video complete, reward verify and
 * close, in that order, on the main looper.
 */
public class TTRewardAd {
    private final Activity activity;
    private final String adUnitId;
    private boolean ready;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        AdNetworkStandIn.answerLoad(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public boolean isReady() {
        return ready;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        if (!ready) return;
        ready = false;
        AdNetworkStandIn.post(() -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem(true)); // the stand-in's views play to the end
            listener.onRewardedAdClosed();
        }, 0);
    }
}
