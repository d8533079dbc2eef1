package com.elvoria.base.api.adapter;

import com.elvoria.base.api.callback.ChannelBannerLoadListener;

/**
 * A channel's banner adapter.
 */
public abstract class PluginBannerAdapter extends PluginADAdapter {
    /** Loads a banner; bannerinfo is the entry's ext info (banner_pacing). */
    public abstract void requestBannerAd(String adid, String bannerinfo, String strJson,
                                         ChannelBannerLoadListener pChannelBannerNotifyAdListener);
}
