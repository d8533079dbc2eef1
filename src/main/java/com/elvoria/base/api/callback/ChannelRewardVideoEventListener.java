/*
 * Callbacks a loaded reward video agent makes over its showing: show success or failure, click,
 * end of play, reward and close.
 */
package com.elvoria.base.api.callback;

import com.elvoria.base.api.agent.PluginRewardVideoAgent;

/**
 * A loaded reward video's events (the agent's mChannelRewardVideoEventListener).
 */
public interface ChannelRewardVideoEventListener {
    void sendChannelShowSuccess(PluginRewardVideoAgent<?> agent);

    void sendChannelShowFailure(PluginRewardVideoAgent<?> agent, String errorCode, String errorMsg);

    void sendChannelClick(PluginRewardVideoAgent<?> agent);

    void sendChannelShowEnd(PluginRewardVideoAgent<?> agent);

    /**
     * Both this and sendChannelClosed carry an isRewarded flag next to the agent.
     */
    void sendChannelRewarded(PluginRewardVideoAgent<?> agent, boolean isRewarded);

    void sendChannelClosed(PluginRewardVideoAgent<?> agent, boolean isRewarded);
}
