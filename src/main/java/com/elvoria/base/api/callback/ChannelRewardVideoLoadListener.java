/*
 * Receives a reward video request's outcome: the loaded agent on success, or the requesting
 * adapter with an error code and message on failure.
 */
package com.elvoria.base.api.callback;

import com.elvoria.base.api.adapter.PluginRewardVideoAdapter;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;

/**
 * The result of a reward video request (PluginRewardVideoAdapter.requestVideo).
 */
public interface ChannelRewardVideoLoadListener {
    void sendChannelRequestSuccess(PluginRewardVideoAgent<?> agent);

    void sendChannelRequestFailure(PluginRewardVideoAdapter adapter, String errorCode, String errorMsg);
}
