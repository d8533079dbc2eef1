package com.elvoria.base.api.adapter;

import com.elvoria.base.api.callback.ChannelInterLoadAdListener;

/**
 * A channel's interstitial adapter.
 */
public abstract class PluginInterAdapter extends PluginADAdapter {
    /** Loads an interstitial; the agent takes interinfo as its waterfall id. */
    public abstract void requestInterAd(String adid, String interinfo, String strJson,
                                        ChannelInterLoadAdListener pChannelInterNotifyAdListener);
}
