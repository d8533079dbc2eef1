/*
 * Requests Mobrain full-screen video ads for the framework's interstitial slot. requestInterAd
 * rejects an empty ad id; otherwise it builds a TTFullVideoAd with a portrait AdSlot, wraps it
 * with its id and config in a JCMobrainInterAgent, and starts loading. The load callback reports
 * failure with this adapter and success with the agent to the caller's ChannelInterLoadAdListener,
 * and the cached event is only logged.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.elvoria.base.api.adapter.PluginInterAdapter;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.callback.ChannelInterLoadAdListener;
import com.elvoria.common.utils.CommonLogUtil;

/**
 * description：Mobrain插屏处理
 */
public class JCMobrainInterAdapter extends PluginInterAdapter {
    /**
     * Anonymous callbacks cannot use this to mean the adapter, so they report failures through
     * this field.
     */
    private PluginInterAdapter mPluginInterAdapter;
    private Activity mActivity;

    /**
     * Built by JCMobrainAdHelper.initSDK with the shared init adapter; every ad is created against
     * the activity given here.
     */
    JCMobrainInterAdapter(Activity mainActivity, PluginSDKAdapter pluginSDKAdapter) {
        init(pluginSDKAdapter);
        mActivity = mainActivity;
        mPluginInterAdapter = this;
    }

    @Override
    public boolean isWork() {
        return JCMobrainAdHelper.isWork;
    }
    @Override
    public void requestInterAd(String adid, String interinfo, String strJson, ChannelInterLoadAdListener pChannelInterNotifyAdListener) {
        // With an empty id but a null listener the condition is false, so the else branch still
        // builds and loads an ad with the empty id.
        if (TextUtils.isEmpty(adid) && pChannelInterNotifyAdListener != null) {
            pChannelInterNotifyAdListener.sendChannelRequestFailure(mPluginInterAdapter, "4001", "inter adid is null");
        } else {
            // A new ad object and agent are made per request, so each call loads on its own.
            TTFullVideoAd fullVideoAd = new TTFullVideoAd(mActivity, adid);

            //设置广告参数
            AdSlot adSlot = new AdSlot.Builder()
                    //支持深度链接
                    .setSupportDeepLink(true)
                    //设置广告场景
                    .setAdStyleType(1)
                    //自定义用户id
                    .setUserID("user123")
                    //设置竖屏
                    .setOrientation(1)
                    .build();

            //实例化
            JCMobrainInterAgent agent = new JCMobrainInterAgent(fullVideoAd, adid,interinfo, this.getSDKAdapter().getAdChannel());

            //加载广告
            fullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
                @Override
                public void onFullVideoLoadFail(AdError adError) {
                    CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad inter request fail.");
                    if (pChannelInterNotifyAdListener != null) {
                        // Failure carries the adapter because no loaded agent exists to report.
                        pChannelInterNotifyAdListener.sendChannelRequestFailure(mPluginInterAdapter, String.valueOf(adError.code), adError.message);
                    }
                }

                @Override
                public void onFullVideoAdLoad() {
                    CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad inter request success.");
                    // Success is sent on load, not from onFullVideoCached, which only logs.
                    if (pChannelInterNotifyAdListener != null) {
                        pChannelInterNotifyAdListener.sendChannelRequestSuccess(agent);
                    }
                }

                @Override
                public void onFullVideoCached() {
                    CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad inter request cached.");
                }
            });
        }
    }
}
