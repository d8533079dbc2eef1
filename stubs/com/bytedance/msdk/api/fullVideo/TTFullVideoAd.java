// Stand-in for the ad network SDK's full-screen video ad: loads through AdNetworkStandIn, shows by running its callbacks.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdNetworkStandIn;
import com.bytedance.msdk.api.AdSlot;

/**
 * Ready from a successful load until shown; a show runs show, video complete and close, in that
 * order, on the main looper.
 */
public class TTFullVideoAd {
    private final Activity activity;
    private final String adUnitId;
    private boolean ready;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        AdNetworkStandIn.answerLoad(() -> {
            ready = true;
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        }, callback::onFullVideoLoadFail);
    }

    public boolean isReady() {
        return ready;
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        if (!ready) return;
        ready = false;
        AdNetworkStandIn.post(() -> {
            listener.onFullVideoAdShow();
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        }, 0);
    }
}
