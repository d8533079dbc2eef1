/*
 * Binds ELVORIAProxy.ProxyRewardVideoInterface as the lookup type, so each proxied call runs the
 * same-named method on the game's callback.
 */
package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.ELVORIAProxy;

/**
 * Wraps the game's reward-video callback.
 */
public class RewardVideoListenerProxyView extends ListenerProxyView<ELVORIAProxy.ProxyRewardVideoInterface> {
    public RewardVideoListenerProxyView(ELVORIAProxy.ProxyRewardVideoInterface listener) {
        super(ELVORIAProxy.ProxyRewardVideoInterface.class, listener);
    }
}
