package com.elvoria.inapp.control;

import android.app.Activity;

import com.elvoria.base.api.adapter.PluginBannerAdapter;
import com.elvoria.base.api.agent.PluginBannerAgent;
import com.elvoria.base.api.callback.ChannelBannerEventListener;
import com.elvoria.base.api.callback.ChannelBannerLoadListener;
import com.elvoria.common.framework.SDKContext;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.control.ADConfig;

/**
 * Singleton that keeps one banner on the SDK main activity: showing another releases the one shown.
 */
public class InAppBannerController {
    private PluginBannerAgent<?> mBannerAgent;

    public static InAppBannerController getInstance() {
        return InnerSingletonHolder.instance;
    }

    /**
     * Requests the area's banner entries in priority order (the next on failure) and shows the first
     * that loads on the main activity, placed as the area's info says (width, height, location,
     * topmargin). The top activity stands in when no main activity is registered.
     */
    public void showBanner(String areaId, ChannelBannerLoadListener loadListener, ChannelBannerEventListener eventListener) {
        Activity activity = SDKContext.getInstance().getELVORIAMainActivity();
        if (activity == null) activity = SDKContext.getInstance().getTaskTopActivity();
        ADConfig config = ADContext.getInstance().getADConfig();
        String localJson = config == null ? null : config.getBannerInfo(areaId);
        release();
        ADContext.getInstance().showBanner(activity, areaId, localJson, new ChannelBannerLoadListener() {
            @Override
            public void sendChannelRequestBannerSuccess(PluginBannerAgent<?> agent) {
                mBannerAgent = agent;
                loadListener.sendChannelRequestBannerSuccess(agent);
            }

            @Override
            public void sendChannelRequestBannerFailure(PluginBannerAdapter adapter, String errorCode, String errorMsg) {
                loadListener.sendChannelRequestBannerFailure(adapter, errorCode, errorMsg);
            }
        }, eventListener);
    }

    /** Destroys the banner shown, if any. */
    public void release() {
        PluginBannerAgent<?> agent = mBannerAgent;
        mBannerAgent = null;
        if (agent != null) agent.destroy();
    }

    private static class InnerSingletonHolder {
        private static final InAppBannerController instance = new InAppBannerController();
    }
}
