package com.elvoria.base.api.callback;

import com.elvoria.base.api.adapter.PluginSDKAdapter;

/**
 * The result of a channel's init (PluginSDKAdapter.startInitAdChannelSDK).
 */
public interface ChannelSDKNotifyInterface {
    void sendChannelSDKInitSuccessCallback(PluginSDKAdapter adapter);

    void sendChannelSDKInitFailureCallback(String errorCode, String errorMsg);
}
