package com.jc.plugin.listeners;

/**
 * The game's side of ChannelSDKListener: the same callbacks, reached through
 * ChannelSDKListenerProxyView.
 */
public interface ProxyChannelSDKListener extends ChannelSDKListener {
}
