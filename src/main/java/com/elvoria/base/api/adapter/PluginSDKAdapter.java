package com.elvoria.base.api.adapter;

import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.callback.ChannelSDKNotifyInterface;

/**
 * A channel's init adapter; the channel's ad adapters share it.
 */
public abstract class PluginSDKAdapter {
    /** True once the channel's init has succeeded. */
    public abstract boolean isWork();

    public abstract JCChannel getAdChannel();

    public abstract String getAdChannelVersion();

    /** Starts the channel with its init params (ADConfig.getADChannelInitParams) and reports to the notify interface. */
    public abstract void startInitAdChannelSDK(String appinfo, ChannelSDKNotifyInterface pChannelSDKNotifyInterface);

    public abstract void adChannelExitGame();
}
