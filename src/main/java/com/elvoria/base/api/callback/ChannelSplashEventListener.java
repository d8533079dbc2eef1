/*
 * Callbacks for a splash being shown: show success or failure, click and close, each passing the
 * splash activity (a PluginSplashAdapter) instead of an agent.
 */
package com.elvoria.base.api.callback;

import com.elvoria.base.api.adapter.PluginSplashAdapter;

/**
 * A splash's events (PluginSplashAdapter.showSplash); close comes once.
 */
public interface ChannelSplashEventListener {
    void sendChannelShowSuccess(PluginSplashAdapter adapter);

    void sendChannelShowFailure(PluginSplashAdapter adapter, String errorCode, String errorMsg);

    void sendChannelClick(PluginSplashAdapter adapter);

    void sendChannelClose(PluginSplashAdapter adapter);
}
