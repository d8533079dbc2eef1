package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.listeners.ProxyChannelSDKListener;

/**
 * Wraps the game's ProxyChannelSDKListener, so the SDK entry can call it as a ChannelSDKListener.
 */
public class ChannelSDKListenerProxyView extends ListenerProxyView<ProxyChannelSDKListener> {
    public ChannelSDKListenerProxyView(ProxyChannelSDKListener listener) {
        super(ProxyChannelSDKListener.class, listener);
    }
}
