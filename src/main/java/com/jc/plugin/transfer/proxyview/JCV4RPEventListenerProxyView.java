/*
 * Binds the red-packet interface as the type whose same-named methods the proxy handler forwards
 * calls to.
 */
package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.listeners.JCV4RPEventListener;

/**
 * Wraps the game's red-packet listener.
 */
public class JCV4RPEventListenerProxyView extends ListenerProxyView<JCV4RPEventListener> {
    public JCV4RPEventListenerProxyView(JCV4RPEventListener listener) {
        super(JCV4RPEventListener.class, listener);
    }
}
