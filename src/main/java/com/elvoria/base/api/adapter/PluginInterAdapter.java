package com.elvoria.base.api.adapter;

import com.elvoria.base.api.callback.ChannelInterLoadAdListener;

/**
 * A channel's interstitial adapter.
 */
public abstract class PluginInterAdapter {
    private PluginSDKAdapter mSDKAdapter;

    /** Ties this adapter to its channel's init adapter. */
    protected void init(PluginSDKAdapter adapter) {
        mSDKAdapter = adapter;
    }

    public PluginSDKAdapter getSDKAdapter() {
        return mSDKAdapter;
    }

    public abstract boolean isWork();

    /** Loads an interstitial; the agent takes interinfo as its waterfall id. */
    public abstract void requestInterAd(String adid, String interinfo, String strJson,
                                        ChannelInterLoadAdListener pChannelInterNotifyAdListener);
}
