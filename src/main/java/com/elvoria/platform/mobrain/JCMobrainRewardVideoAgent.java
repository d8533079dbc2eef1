/*
 * Wraps a loaded TTRewardAd as a reward video agent and forwards its playback callbacks to the
 * channel reward video event listener. The adapter builds it. Callers then check isReady and call
 * a show method, which posts showRewardAd to the main thread with the single listener held here.
 * Show start, click, play end, error, reward and close are forwarded. Skip is only logged, so the
 * end of the ad is reported only through onRewardedAdClosed.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.task.SDKTask;
import com.elvoria.common.utils.CommonLogUtil;

public class JCMobrainRewardVideoAgent extends PluginRewardVideoAgent<TTRewardAd> {

    /**
     * Self reference for use inside the anonymous listener, where this is the listener; it is set
     * in the constructor, before any show can cause a callback.
     */
    private JCMobrainRewardVideoAgent mJCMobrainRewardVideoAgent;
    private TTRewardedAdListener ttRewardedAdListener = new TTRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv play start.");
            if (mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener != null) {
                mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener.sendChannelShowSuccess(mJCMobrainRewardVideoAgent);
            }
        }

        @Override
        public void onRewardClick() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv clicked.");
            if (mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener != null) {
                mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener.sendChannelClick(mJCMobrainRewardVideoAgent);
            }
        }

        @Override
        public void onRewardedAdClosed() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv close.");
            if (mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener != null) {
                // There is no once-only flag here, so every close callback is forwarded.
                mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener.sendChannelClosed(mJCMobrainRewardVideoAgent, true);
            }
        }

        @Override
        public void onVideoComplete() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv play end.");
            if (mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener != null) {
                // Sent on onVideoComplete, so the listener learns that playback ended separately
                // from the close.
                mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener.sendChannelShowEnd(mJCMobrainRewardVideoAgent);
            }
        }

        @Override
        public void onVideoError() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv play error.");
            if (mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener != null) {
                // Playback errors become show failures with a fixed code, since the callback
                // carries no details.
                String errorCode = "999";
                String errorMsg = "mobrain ad rv play error.";
                mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener.sendChannelShowFailure(mJCMobrainRewardVideoAgent, errorCode, errorMsg);
            }
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv rewarded.");
            if (mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener != null) {
                // Passes on the SDK's verification result, so the listener learns whether the
                // reward was verified and not merely that the callback fired.
                mJCMobrainRewardVideoAgent.mChannelRewardVideoEventListener.sendChannelRewarded(mJCMobrainRewardVideoAgent, rewardItem.rewardVerify());
            }
        }

        @Override
        public void onSkippedVideo() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad rv skipped.");
        }
    };

    JCMobrainRewardVideoAgent(TTRewardAd pAgent, String adid, String waterfallId, JCChannel channel) {
        super(pAgent);
        setAdid(adid);
        setWaterfallId(waterfallId);
        setJCChannel(channel);
        mJCMobrainRewardVideoAgent = this;
    }

    @Override
    public boolean isReady() {
        // False when no ad was supplied, so the show methods do nothing instead of using a null
        // ad.
        return mAgent != null && mAgent.isReady();
    }

    @Override
    public void show() {
        if (isReady()) {
            SDKTask.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread via SDKTask; without an activity argument, the
                    // task's top activity from SDKContext is used.
                    mAgent.showRewardAd(SDKContext.getInstance().getTaskTopActivity(), ttRewardedAdListener);
                }
            });
        }
    }

    @Override
    public void show(final Activity activity) {
        if (isReady()) {
            SDKTask.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The caller's activity is captured as final so the posted Runnable can still
                    // use it when it runs.
                    mAgent.showRewardAd(activity, ttRewardedAdListener);
                }
            });
        }
    }
}
