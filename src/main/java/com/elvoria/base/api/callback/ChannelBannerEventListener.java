/*
 * Callbacks a loaded banner agent makes for show, click and close; each passes the agent, telling
 * the receiver which banner it was.
 */
package com.elvoria.base.api.callback;

import com.elvoria.base.api.agent.PluginBannerAgent;

/**
 * A loaded banner's events (the agent's mChannelBannerEventListener).
 */
public interface ChannelBannerEventListener {
    void sendChannelShowBannerSuccess(PluginBannerAgent<?> agent);

    void sendChannelClick(PluginBannerAgent<?> agent);

    void sendChannelClose(PluginBannerAgent<?> agent);
}
