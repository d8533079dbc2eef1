package com.elvoria.base.api.adapter;

import com.elvoria.base.api.callback.ChannelRewardVideoLoadListener;

/**
 * A channel's reward video adapter.
 */
public abstract class PluginRewardVideoAdapter {
    private PluginSDKAdapter mSDKAdapter;

    /** Ties this adapter to its channel's init adapter. */
    protected void init(PluginSDKAdapter adapter) {
        mSDKAdapter = adapter;
    }

    public PluginSDKAdapter getSDKAdapter() {
        return mSDKAdapter;
    }

    public abstract boolean isWork();

    public abstract void requestVideo(String adid, String waterfallId, String customData,
                                      ChannelRewardVideoLoadListener pChannelRewardVideoNotifyListener);
}
