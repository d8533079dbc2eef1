package com.jc.plugin.listeners;

/**
 * The game's ad callbacks, as the facade and the SDK entry deliver them.
 */
public interface ChannelSDKListener {
    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String errCode, String errMsg);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String errCode, String errMsg);

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String errCode, String errMsg);

    void onChannelRewarded(boolean isRewarded);

    void onChannelVideoClosed();
}
