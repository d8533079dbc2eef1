package com.elvoria.base.api.adapter;

import com.elvoria.base.api.callback.ChannelBannerLoadListener;

/**
 * A channel's banner adapter.
 */
public abstract class PluginBannerAdapter {
    private PluginSDKAdapter mSDKAdapter;

    /** Ties this adapter to its channel's init adapter. */
    protected void init(PluginSDKAdapter adapter) {
        mSDKAdapter = adapter;
    }

    public PluginSDKAdapter getSDKAdapter() {
        return mSDKAdapter;
    }

    public abstract boolean isWork();

    /** Loads a banner; bannerinfo is the entry's ext info (banner_pacing). */
    public abstract void requestBannerAd(String adid, String bannerinfo, String strJson,
                                         ChannelBannerLoadListener pChannelBannerNotifyAdListener);
}
