/*
 * Receives an interstitial request's outcome: the loaded agent on success, or the requesting
 * adapter with an error code and message on failure.
 */
package com.elvoria.base.api.callback;

import com.elvoria.base.api.adapter.PluginInterAdapter;
import com.elvoria.base.api.agent.PluginInterAgent;

/**
 * The result of an interstitial request (PluginInterAdapter.requestInterAd).
 */
public interface ChannelInterLoadAdListener {
    void sendChannelRequestSuccess(PluginInterAgent<?> agent);

    void sendChannelRequestFailure(PluginInterAdapter adapter, String errorCode, String errorMsg);
}
