package com.jc.plugin.listeners;

/**
 * The game's side of ChannelSDKListener: the same callbacks, reached through
 * ChannelSDKListenerProxyView.
 */
public interface ProxyChannelSDKListener {
    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String errCode, String errMsg);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String errCode, String errMsg);

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String errCode, String errMsg);

    void onChannelRewarded(boolean isRewarded);

    void onChannelVideoClosed();
}
