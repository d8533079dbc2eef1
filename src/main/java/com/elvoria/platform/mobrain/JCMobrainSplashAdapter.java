/*
 * Hosts a splash ad in its own activity and reports the ad's lifecycle to a
 * ChannelSplashEventListener. showSplash stores the listener under the adid and launches this
 * class as an activity. The new instance reads the adid from its intent in onCreate, inflates the
 * layout, finds its views and only then loads the ad, showing it in the container once it loads.
 * Show and click are forwarded as they come. Skip, dismiss, the layout's own skip button and
 * activity destruction all call sendChannelClose, and onStop finishes the activity, so leaving the
 * screen ends the splash.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.adapter.PluginSplashAdapter;
import com.elvoria.base.api.callback.ChannelSplashEventListener;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.common.utils.CommonUtil;
import com.elvoria.common.utils.ResourceUtil;

public class JCMobrainSplashAdapter extends PluginSplashAdapter implements TTSplashAdListener {

    private TTSplashAd mTTSplashAd;

    private FrameLayout splashADContainer;
    private TextView mSkipView;

    /**
     * No-argument constructor, which Android needs in order to create this class as an activity.
     */
    public JCMobrainSplashAdapter() {}

    public JCMobrainSplashAdapter(Activity mActivity, PluginSDKAdapter adapter) {
        init(adapter);
        this.mActivity = mActivity;
    }

    //展示
    @Override
    public void onAdShow() {
        CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onAdShow.");
        if(getChannelSplashNotifyListener() != null) {
            getChannelSplashNotifyListener().sendChannelShowSuccess(mSplashAdapter);
        }
    }

    @Override
    public void onAdClicked() {
        CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onAdClick.");
        if(getChannelSplashNotifyListener() != null) {
            getChannelSplashNotifyListener().sendChannelClick(mSplashAdapter);
        }
    }


    @Override
    public void onAdSkip() {
        CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onAdSkip.");
        sendChannelClose();
    }

    @Override
    public void onAdDismiss() {
        CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onAdDismiss.");
        sendChannelClose();
    }


    @Override
    public void showSplash(String mAdid,String waterfallId, String customData, ChannelSplashEventListener events) {
        // The early return needs a listener: with a null listener, an empty adid still starts the
        // activity.
        if (TextUtils.isEmpty(mAdid) && events != null) {
            String errorCode = "10001";
            String errorMsg = "mobrain Splash adid is empty.";
            events.sendChannelShowFailure(this, errorCode, errorMsg);
            return;
        }
        this.mAdid = mAdid;
        if(events != null) {
            // Stored under the adid because the activity started next is a separate instance that
            // only learns the adid from its intent.
            mChannelSplashNotifyListenerMap.put(this.mAdid, events);
        }
        startSplashActivity(mAdid, waterfallId, customData, JCMobrainSplashAdapter.class);
    }


    @Override
    protected void loadSplashAd() {
        // The activity itself is the context for the SDK ad, and this object also receives the
        // lifecycle callbacks set on the next line.
        mTTSplashAd = new TTSplashAd(this, mAdid);
        //---可选择调用广告生命周期回调---

        mTTSplashAd.setTTAdSplashListener(this);
        // Asks for a 1080 by 1920 image; the load below is given 3000 as its timeout value, and
        // going past it leads to onAdLoadTimeout.
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAdSize(1080, 1920)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTSplashAd.loadAd(adSlot, new TTSplashAdLoadCallback(){
            @Override
            public void onSplashAdLoadSuccess() {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onAdLoaded.");
                mTTSplashAd.showAd(splashADContainer);
            }

            @Override
            public void onAdLoadTimeout() {
                //开屏广告加载超时回调
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onAdLoaded.");
                if(getChannelSplashNotifyListener() != null) {
                    String errCode = "999";
                    String errMsg = "time out";
                    // A load that goes past the timeout is reported as a show failure with a fixed
                    // code and message.
                    getChannelSplashNotifyListener().sendChannelShowFailure(mSplashAdapter, errCode, errMsg);
                }
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onNoAdError.");
                if(getChannelSplashNotifyListener() != null) {
                    String errCode = String.valueOf(adError.code);
                    String errMsg = adError.message;
                    getChannelSplashNotifyListener().sendChannelShowFailure(mSplashAdapter, errCode, errMsg);
                }
            }

        }, 3000);
    }

    @Override
    protected boolean isWork() {
        return JCMobrainAdHelper.isWork;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points mSplashAdapter and mActivity at this new instance, since the callbacks report
        // mSplashAdapter and the SDK ad is built with this activity.
        mSplashAdapter = this;
        mActivity = this;
        Intent intent = getIntent();
        mAdid = intent.getStringExtra("splash_adid_tag");
        setContentView(ResourceUtil.getLayoutId(this, "jc_mobrain_splash_ad_layout"));
        initView();
        // initView must run first, because a successful load shows the ad in splashADContainer
        // right away.
        loadSplashAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop keeps the splash out of the back stack once another screen covers
        // it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad splash onDestroy.");
        if(mTTSplashAd != null) {
            mTTSplashAd.destroy();
        }
        // Destruction also reports close, so the listener hears the end even when the ad was
        // neither dismissed nor skipped; with skip, dismiss and the skip button, this path can run
        // more than once for one show.
        sendChannelClose();
    }

    private void initView() {
        splashADContainer = findViewById(ResourceUtil.getId(this, "jc_mobrain_splash_ad_container"));
        ImageView mWelcomeIconIv = findViewById(ResourceUtil.getId(this, "jc_mobrain_splash_app_logo"));
        // Shows the app's own icon next to the ad.
        mWelcomeIconIv.setImageDrawable(CommonUtil.getIconDrawable(this));
        TextView mWelcomeTitleTv = findViewById(ResourceUtil.getId(this, "jc_mobrain_splash_title_tv"));
        mSkipView = findViewById(ResourceUtil.getId(this, "jc_mobrain_splash_ad_skip"));
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This skip button finishes the activity and reports close without waiting for an
                // SDK callback.
                finish();
                sendChannelClose();
            }
        });
    }
}
