/*
 * Receives a banner request's outcome: success hands over the loaded agent, and failure hands back
 * the adapter with an error code and message.
 */
package com.elvoria.base.api.callback;

import com.elvoria.base.api.adapter.PluginBannerAdapter;
import com.elvoria.base.api.agent.PluginBannerAgent;

/**
 * The result of a banner request (PluginBannerAdapter.requestBannerAd).
 */
public interface ChannelBannerLoadListener {
    void sendChannelRequestBannerSuccess(PluginBannerAgent<?> agent);

    void sendChannelRequestBannerFailure(PluginBannerAdapter adapter, String errorCode, String errorMsg);
}
