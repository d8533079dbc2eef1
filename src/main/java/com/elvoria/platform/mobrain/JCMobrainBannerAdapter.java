/*
 * Requests Mobrain banners for the framework. requestBannerAd checks the ad id, builds a
 * TTBannerView with a refresh interval read from the banner config JSON, wraps it in a
 * JCMobrainBannerAgent and starts the load. Load results go to the caller's
 * ChannelBannerLoadListener, with the agent on success and this adapter on failure. Show, click
 * and close events from the view are relayed through the agent's mChannelBannerEventListener when
 * one is set.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.elvoria.base.api.adapter.PluginBannerAdapter;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.agent.PluginBannerAgent;
import com.elvoria.base.api.callback.ChannelBannerLoadListener;
import com.elvoria.common.utils.CommonLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：Mobrain banner处理
 */
public class JCMobrainBannerAdapter extends PluginBannerAdapter {
    /**
     * Anonymous callbacks cannot use this to mean the adapter, so they report failures through
     * this field.
     */
    private PluginBannerAdapter mPluginBannerAdapter;
    private Activity mActivity;

    /**
     * Package-private and built by JCMobrainAdHelper.initSDK; init binds the shared init adapter
     * that getSDKAdapter later returns.
     */
    JCMobrainBannerAdapter(Activity mainActivity, PluginSDKAdapter pluginSDKAdapter) {
        init(pluginSDKAdapter);
        mActivity = mainActivity;
        mPluginBannerAdapter = this;
    }

    @Override
    public boolean isWork() {
        return JCMobrainAdHelper.isWork;
    }

    @Override
    public void requestBannerAd(String adid, String bannerinfo, String strJson,
                                ChannelBannerLoadListener pChannelBannerNotifyAdListener) {
        // The failure is reported only when a listener exists; with an empty id and a null
        // listener, execution goes on and builds the view with the empty id.
        if (TextUtils.isEmpty(adid) && pChannelBannerNotifyAdListener != null) {
            pChannelBannerNotifyAdListener.sendChannelRequestBannerFailure(mPluginBannerAdapter,
                    "10001", "mobrain banner adid is empty.");
            return;
        }

        //banner广告加载
        TTBannerView bannerView = new TTBannerView(mActivity, adid);

        // 25 also applies when bannerinfo is not valid JSON (caught below) or lacks banner_pacing;
        // for example {"banner_pacing":30} gives 30.
        int refreshTime = 25;
        try {
            JSONObject jsonObject = new JSONObject(bannerinfo);
            refreshTime = jsonObject.optInt("banner_pacing", 25);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bannerView.setRefreshTime(refreshTime);

        //允许显示关闭按钮
        bannerView.setAllowShowCloseBtn(true);

        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setAdStyleType(1)
                .setBannerSize(4) //控制banner的大小
                .build();
        // Created before loading so the view listener and the load callback hand the framework the
        // same agent.
        PluginBannerAgent agent = new JCMobrainBannerAgent(bannerView, adid, this.getSDKAdapter().getAdChannel());
        // Attached before loadAd so it is in place when the first load completes.
        bannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad banner opened.");
            }

            @Override
            public void onAdLeftApplication() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad banner left application.");
            }

            @Override
            public void onAdClosed() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad banner closed.");
                // The event listener lives on the agent, so each relay checks for null, and events
                // before it is set are only logged.
                if (agent.mChannelBannerEventListener != null) {
                    agent.mChannelBannerEventListener.sendChannelClose(agent);
                }
            }

            @Override
            public void onAdClicked() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad banner clicked.");
                if (agent.mChannelBannerEventListener != null) {
                    agent.mChannelBannerEventListener.sendChannelClick(agent);
                }
            }

            @Override
            public void onAdShow() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad banner show.");
                if (agent.mChannelBannerEventListener != null) {
                    agent.mChannelBannerEventListener.sendChannelShowBannerSuccess(agent);
                }
            }
        });

        bannerView.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                CommonLogUtil.e(JCMobrainAdHelper.LOGGER, "mobrain ad banner request failure." + "【"+"ATErrCode: "+adError.code+"=>"+"ATErrMsg: "+adError.message);
                if (pChannelBannerNotifyAdListener != null) {
                    // The SDK's numeric code is turned into a string for the framework's string
                    // code parameter.
                    pChannelBannerNotifyAdListener.sendChannelRequestBannerFailure(mPluginBannerAdapter, adError.code + "", adError.message);
                }
            }

            @Override
            public void onAdLoaded() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER, "mobrain ad banner request success.");
                if (pChannelBannerNotifyAdListener != null) {
                    // Success passes the agent, whose isReady and show handle display, while
                    // failure passes the adapter.
                    pChannelBannerNotifyAdListener.sendChannelRequestBannerSuccess(agent);
                }
            }
        });
    }
}
