/*
 * Requests a reward video through TTRewardAd and reports the outcome to a
 * ChannelRewardVideoLoadListener. requestVideo rejects an empty adid, builds the ad and an AdSlot,
 * wraps the ad in a JCMobrainRewardVideoAgent, and then starts the load. On success the listener
 * is handed that agent; on failure it gets this adapter with the SDK's code and message. isWork
 * mirrors the flag shared through JCMobrainAdHelper.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.elvoria.base.api.adapter.PluginRewardVideoAdapter;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.base.api.callback.ChannelRewardVideoLoadListener;
import com.elvoria.common.utils.CommonLogUtil;

public class JCMobrainRewardVideoAdapter extends PluginRewardVideoAdapter {

    private Activity mActivity;
    private PluginRewardVideoAdapter mPluginRewardVideoAdapter;

    JCMobrainRewardVideoAdapter(Activity mActivity, PluginSDKAdapter adapter) {
        init(adapter);
        this.mActivity = mActivity;
        // Kept so the anonymous load callback can report this adapter rather than the callback
        // object.
        mPluginRewardVideoAdapter = this;
    }

    @Override
    public void requestVideo(String adid, String waterfallId, String customData, final ChannelRewardVideoLoadListener pChannelRewardVideoNotifyListener) {
        // The early return needs a listener: with an empty adid and a null listener, the request
        // still goes on to the SDK.
        if (TextUtils.isEmpty(adid) && pChannelRewardVideoNotifyListener != null) {
            String errorCode = "20041";
            String errorMsg = "Topon adid is empty";
            pChannelRewardVideoNotifyListener.sendChannelRequestFailure(mPluginRewardVideoAdapter, errorCode, errorMsg);
            return;
        }

        final TTRewardAd ad = new TTRewardAd(mActivity, adid);
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setUserID("user123")
                .setAdStyleType(2)
                .setOrientation(1)
                .build();

        // Built before loading so that the success callback can hand over the very agent that
        // wraps this ad.
        final PluginRewardVideoAgent agent = new JCMobrainRewardVideoAgent(ad, adid, waterfallId, getSDKAdapter().getAdChannel());
        ad.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                CommonLogUtil.e(JCMobrainAdHelper.LOGGER,"mobrain ad rv request failure.");
                if (pChannelRewardVideoNotifyListener != null) {
                    // The SDK's integer code is sent as text; for example, code 40000 is reported
                    // as "40000".
                    String errorCode = String.valueOf(adError.code);
                    String errorMsg = adError.message;
                    pChannelRewardVideoNotifyListener.sendChannelRequestFailure(mPluginRewardVideoAdapter, errorCode, errorMsg);
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv request success.");
                if (pChannelRewardVideoNotifyListener != null) {
                    // Success is reported as soon as the ad loads, not in onRewardVideoCached,
                    // which only logs.
                    pChannelRewardVideoNotifyListener.sendChannelRequestSuccess(agent);
                }
            }

            @Override
            public void onRewardVideoCached() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv request cached.");
            }
        });
    }

    @Override
    public boolean isWork() {
        return JCMobrainAdHelper.isWork;
    }
}
