/*
 * Collects one channel's adapters in a Builder, then hands them together to ADContext, keyed by
 * that channel. Each add call replaces the adapter set earlier for that slot; nothing is
 * registered until builder() runs.
 */
package com.elvoria.framework;

import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.adapter.PluginBannerAdapter;
import com.elvoria.base.api.adapter.PluginInterAdapter;
import com.elvoria.base.api.adapter.PluginRewardVideoAdapter;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.adapter.PluginSplashAdapter;

/**
 * Registers a channel's adapters in ADContext: {@code new ADBuilder.Builder(channel).add…(…).builder()}.
 */
public class ADBuilder {
    public static class Builder {
        /**
         * Key under which every adapter of this builder is registered.
         */
        private final JCChannel channel;
        private PluginSDKAdapter sdkAdapter;
        private PluginInterAdapter interAdapter;
        private PluginRewardVideoAdapter rewardVideoAdapter;
        private PluginBannerAdapter bannerAdapter;
        private PluginSplashAdapter splashAdapter;

        public Builder(JCChannel channel) {
            this.channel = channel;
        }

        public Builder addPluginSDKAdapter(PluginSDKAdapter adapter) {
            sdkAdapter = adapter;
            return this;
        }

        public Builder addPluginInterAdapter(PluginInterAdapter adapter) {
            interAdapter = adapter;
            return this;
        }

        public Builder addPluginRewardVideoAdapter(PluginRewardVideoAdapter adapter) {
            rewardVideoAdapter = adapter;
            return this;
        }

        public Builder addPluginBannerAdapter(PluginBannerAdapter adapter) {
            bannerAdapter = adapter;
            return this;
        }

        public Builder addPluginSplashAdapter(PluginSplashAdapter adapter) {
            splashAdapter = adapter;
            return this;
        }

        /** Registers the added adapters under the channel in ADContext. */
        public void builder() {
            // ADContext skips null adapters and a null channel, so slots never added keep whatever
            // that channel had registered before, and a null channel registers nothing.
            ADContext.getInstance().registerAdapters(channel, sdkAdapter, interAdapter,
                    rewardVideoAdapter, bannerAdapter, splashAdapter);
        }
    }
}
