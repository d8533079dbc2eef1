package com.elvoria.base.api.adapter;

/**
 * What a channel's banner, interstitial and reward video adapters share: the channel's init
 * adapter, and whether the channel works.
 */
public abstract class PluginADAdapter {
    private PluginSDKAdapter mSDKAdapter;

    /** Ties this adapter to its channel's init adapter. */
    protected void init(PluginSDKAdapter adapter) {
        mSDKAdapter = adapter;
    }

    public PluginSDKAdapter getSDKAdapter() {
        return mSDKAdapter;
    }

    public abstract boolean isWork();
}
