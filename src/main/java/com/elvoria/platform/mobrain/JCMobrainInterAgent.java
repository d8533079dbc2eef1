/*
 * Wraps a loaded TTFullVideoAd as an interstitial agent and passes its playback callbacks on to
 * the channel inter event listener. The adapter that loads the ad builds this agent with the ad,
 * adid, waterfall id and channel. Callers then check isReady and call one of the show methods,
 * which post showFullAd to the main thread with the single listener held in this class. Show,
 * click, error and close events are forwarded, while completion is only logged, and the closeSent
 * flag makes skip and close share one close report.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.agent.PluginInterAgent;
import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.task.SDKTask;
import com.elvoria.common.utils.CommonLogUtil;

public class JCMobrainInterAgent extends PluginInterAgent<TTFullVideoAd> {

    /**
     * Created as a field initializer, before the constructor assigns mJCMobrainInterAgent; this
     * works because the ad only calls back after showFullAd, which runs after construction.
     */
    private TTFullVideoAdListener ttFullVideoAdListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad inter video show.");
            if (mJCMobrainInterAgent.mChannelInterEventListener != null) {
                mJCMobrainInterAgent.mChannelInterEventListener.sendChannelShowInterVideoSuccess(mJCMobrainInterAgent);
            }
        }

        @Override
        public void onFullVideoAdClick() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad inter video click.");
            if (mJCMobrainInterAgent.mChannelInterEventListener != null) {
                mJCMobrainInterAgent.mChannelInterEventListener.sendChannelClick(mJCMobrainInterAgent);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad inter video closed.");
            // Whichever of close or skip arrives first sends the close and sets the flag; the flag
            // is never reset, so this agent reports close at most once.
            if (mJCMobrainInterAgent.mChannelInterEventListener != null && !closeSent) {
                closeSent = true;
                mJCMobrainInterAgent.mChannelInterEventListener.sendChannelClosed(mJCMobrainInterAgent, true);
            }
        }

        @Override
        public void onVideoComplete() {
            CommonLogUtil.i(JCMobrainAdHelper.LOGGER,"mobrain ad inter video complete.");
        }

        @Override
        public void onVideoError() {
            CommonLogUtil.e(JCMobrainAdHelper.LOGGER,"mobrain ad inter video error.");
            if (mJCMobrainInterAgent.mChannelInterEventListener != null) {
                // The SDK callback carries no error details, so a fixed code and message are
                // reported instead.
                String errorCode = "999";
                String errorMsg = "mobrain ad inter video error";
                mJCMobrainInterAgent.mChannelInterEventListener.sendChannelShowInterVideoFailure(mJCMobrainInterAgent, errorCode, errorMsg);
            }
        }

        @Override
        public void onSkippedVideo() {
            CommonLogUtil.e(JCMobrainAdHelper.LOGGER,"mobrain ad inter video skip.");
            if (mJCMobrainInterAgent.mChannelInterEventListener != null && !closeSent) {
                closeSent = true;
                mJCMobrainInterAgent.mChannelInterEventListener.sendChannelClosed(mJCMobrainInterAgent, true);
            }
        }
    };
    private JCMobrainInterAgent mJCMobrainInterAgent;
    // skip and the close that follows it both end the ad: close is sent once
    private boolean closeSent;

    JCMobrainInterAgent(TTFullVideoAd ad, String adid, String waterfallId, JCChannel channel) {
        super(ad);
        setAdid(adid);
        setWaterfallId(waterfallId);
        setJCChannel(channel);
        // Lets the anonymous listener reach this agent, since inside it this refers to the
        // listener itself.
        this.mJCMobrainInterAgent = this;
    }

    @Override
    public boolean isReady() {
        if (mAgent == null) {
            return false;
        }
        return mAgent.isReady();
    }

    @Override
    public void show() {
        // When the ad is not ready, nothing is shown and no failure is reported to the listener.
        if (isReady()) {
            SDKTask.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // With no activity given, the ad is shown over the task's top activity as
                    // SDKContext reports it.
                    mAgent.showFullAd(SDKContext.getInstance().getTaskTopActivity(), ttFullVideoAdListener);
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
                    mAgent.showFullAd(activity, ttFullVideoAdListener);
                }
            });
        }
    }
}
