/*
 * Callbacks a loaded interstitial agent makes while shown: show success or failure, click, and
 * close.
 */
package com.elvoria.base.api.callback;

import com.elvoria.base.api.agent.PluginInterAgent;

/**
 * A loaded interstitial's events (the agent's mChannelInterEventListener).
 */
public interface ChannelInterEventListener {
    void sendChannelShowInterVideoSuccess(PluginInterAgent<?> agent);

    void sendChannelShowInterVideoFailure(PluginInterAgent<?> agent, String errorCode, String errorMsg);

    void sendChannelClick(PluginInterAgent<?> agent);

    /**
     * The close carries an isRewarded flag alongside the agent.
     */
    void sendChannelClosed(PluginInterAgent<?> agent, boolean isRewarded);
}
