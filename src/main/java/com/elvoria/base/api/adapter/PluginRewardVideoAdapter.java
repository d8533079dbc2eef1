/*
 * Declares the reward video request each channel's adapter implements; its result comes back
 * through the ChannelRewardVideoLoadListener passed in.
 */
package com.elvoria.base.api.adapter;

import com.elvoria.base.api.callback.ChannelRewardVideoLoadListener;

/**
 * A channel's reward video adapter.
 */
public abstract class PluginRewardVideoAdapter extends PluginADAdapter {
    public abstract void requestVideo(String adid, String waterfallId, String customData,
                                      ChannelRewardVideoLoadListener pChannelRewardVideoNotifyListener);
}
