package com.elvoria.framework;

import android.app.Activity;

import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.adapter.PluginBannerAdapter;
import com.elvoria.base.api.adapter.PluginInterAdapter;
import com.elvoria.base.api.adapter.PluginRewardVideoAdapter;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.adapter.PluginSplashAdapter;
import com.elvoria.base.api.agent.PluginBannerAgent;
import com.elvoria.base.api.callback.ChannelBannerEventListener;
import com.elvoria.base.api.callback.ChannelBannerLoadListener;
import com.elvoria.base.api.callback.ChannelSplashEventListener;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.framework.bean.CustomAd;
import com.elvoria.framework.control.ADConfig;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's ad state: the ADConfig, each area's waterfall id, and the adapters that ADBuilder
 * registers per channel. Shows an area's banner and splash through its linked entries.
 */
public class ADContext {
    private static final String TAG = "JCExtLog";
    private static final ADContext INSTANCE = new ADContext();

    private volatile ADConfig adConfig;
    private final Map<String, String> waterfallIds = new ConcurrentHashMap<>();
    private final Map<JCChannel, PluginSDKAdapter> sdkAdapters = new ConcurrentHashMap<>();
    private final Map<JCChannel, PluginInterAdapter> interAdapters = new ConcurrentHashMap<>();
    private final Map<JCChannel, PluginRewardVideoAdapter> rewardVideoAdapters = new ConcurrentHashMap<>();
    private final Map<JCChannel, PluginBannerAdapter> bannerAdapters = new ConcurrentHashMap<>();
    private final Map<JCChannel, PluginSplashAdapter> splashAdapters = new ConcurrentHashMap<>();

    public static ADContext getInstance() {
        return INSTANCE;
    }

    /** The config the SDK runs on (built at init). */
    public void setADConfig(ADConfig config) {
        adConfig = config;
    }

    public ADConfig getADConfig() {
        return adConfig;
    }

    /** Keeps the area's current waterfall id (ADConfig sets it while parsing). */
    public void refreshWaterfallId(String areaId, String waterfallId) {
        waterfallIds.put(areaId, waterfallId == null ? "" : waterfallId);
    }

    public String getWaterfallId(String areaId) {
        return waterfallIds.get(areaId);
    }

    /** Registers a channel's adapters (ADBuilder.Builder.builder); null ones are left out. */
    void registerAdapters(JCChannel channel, PluginSDKAdapter sdk, PluginInterAdapter inter,
                          PluginRewardVideoAdapter rewardVideo, PluginBannerAdapter banner, PluginSplashAdapter splash) {
        put(sdkAdapters, channel, sdk);
        put(interAdapters, channel, inter);
        put(rewardVideoAdapters, channel, rewardVideo);
        put(bannerAdapters, channel, banner);
        put(splashAdapters, channel, splash);
    }

    /** Every registered channel's init adapter: the SDK entry starts each with its init params. */
    public Collection<PluginSDKAdapter> getPluginSDKAdapters() {
        return sdkAdapters.values();
    }

    public PluginSDKAdapter getPluginSDKAdapter(JCChannel channel) {
        return get(sdkAdapters, channel);
    }

    public PluginInterAdapter getInterAdapter(JCChannel channel) {
        return get(interAdapters, channel);
    }

    public PluginRewardVideoAdapter getRewardVideoAdapter(JCChannel channel) {
        return get(rewardVideoAdapters, channel);
    }

    public PluginBannerAdapter getBannerAdapter(JCChannel channel) {
        return get(bannerAdapters, channel);
    }

    public PluginSplashAdapter getSplashAdapter(JCChannel channel) {
        return get(splashAdapters, channel);
    }

    /**
     * Requests the area's banner entries in priority order, the next on failure, and shows the
     * first that loads on the activity (localJson: width, height, location, topmargin). The
     * loaded agent gets eventListener, then goes to loadListener's success before it is shown;
     * loadListener's failure comes once, when no entry is left.
     */
    public void showBanner(Activity activity, String areaId, String localJson,
                           ChannelBannerLoadListener loadListener, ChannelBannerEventListener eventListener) {
        ADConfig config = adConfig;
        CustomAd first = config == null ? null : config.getBannerByAreaIdWithPriority(areaId);
        requestBanner(activity, first, localJson, loadListener, eventListener, null, "-1", "no banner entry for " + areaId);
    }

    private void requestBanner(Activity activity, CustomAd entry, String localJson, ChannelBannerLoadListener loadListener,
                               ChannelBannerEventListener eventListener, PluginBannerAdapter lastAdapter, String code, String msg) {
        if (entry == null) {
            if (loadListener != null) loadListener.sendChannelRequestBannerFailure(lastAdapter, code, msg);
            return;
        }
        PluginBannerAdapter adapter = getBannerAdapter(entry.getJCChannel());
        if (adapter == null || !adapter.isWork()) {
            requestBanner(activity, entry.getNext(), localJson, loadListener, eventListener, lastAdapter, "-1", "channel not working");
            return;
        }
        adapter.requestBannerAd(entry.getAdid(), entry.getExtInfo(), localJson, new ChannelBannerLoadListener() {
            @Override
            public void sendChannelRequestBannerSuccess(PluginBannerAgent<?> agent) {
                agent.setWaterfallId(entry.getWaterfallId());
                agent.mChannelBannerEventListener = eventListener;
                if (loadListener != null) loadListener.sendChannelRequestBannerSuccess(agent);
                agent.show(activity, localJson);
            }

            @Override
            public void sendChannelRequestBannerFailure(PluginBannerAdapter failed, String errorCode, String errorMsg) {
                CommonLogUtil.e(TAG, "banner " + entry.getAdid() + " failed: " + errorCode + " " + errorMsg);
                requestBanner(activity, entry.getNext(), localJson, loadListener, eventListener, failed, errorCode, errorMsg);
            }
        });
    }

    /**
     * Shows the area's splash through its entries in priority order (PluginSplashAdapter.showSplash),
     * the next on failure. The listener gets show, click and close of the entry that shows; its
     * failure comes once, when no entry is left.
     */
    public void showSplash(String areaId, ChannelSplashEventListener listener) {
        ADConfig config = adConfig;
        CustomAd first = config == null ? null : config.getSplashByAreaIdWithPriority(areaId);
        showSplashEntry(first, listener, null, "-1", "no splash entry for " + areaId);
    }

    private void showSplashEntry(CustomAd entry, ChannelSplashEventListener listener, PluginSplashAdapter lastAdapter,
                                 String code, String msg) {
        if (entry == null) {
            if (listener != null) listener.sendChannelShowFailure(lastAdapter, code, msg);
            return;
        }
        PluginSplashAdapter adapter = getSplashAdapter(entry.getJCChannel());
        if (adapter == null || adapter.getSDKAdapter() == null || !adapter.getSDKAdapter().isWork()) {
            showSplashEntry(entry.getNext(), listener, lastAdapter, "-1", "channel not working");
            return;
        }
        adapter.showSplash(entry.getAdid(), entry.getWaterfallId(), entry.getExtInfo(), new ChannelSplashEventListener() {
            // a failed entry's activity closes when the next one covers it: that close is not passed on
            private boolean failed;

            @Override
            public void sendChannelShowSuccess(PluginSplashAdapter splash) {
                if (listener != null) listener.sendChannelShowSuccess(splash);
            }

            @Override
            public void sendChannelShowFailure(PluginSplashAdapter splash, String errorCode, String errorMsg) {
                if (failed) return;
                failed = true;
                CommonLogUtil.e(TAG, "splash " + entry.getAdid() + " failed: " + errorCode + " " + errorMsg);
                showSplashEntry(entry.getNext(), listener, splash, errorCode, errorMsg);
            }

            @Override
            public void sendChannelClick(PluginSplashAdapter splash) {
                if (listener != null) listener.sendChannelClick(splash);
            }

            @Override
            public void sendChannelClose(PluginSplashAdapter splash) {
                if (!failed && listener != null) listener.sendChannelClose(splash);
            }
        });
    }

    private static <T> void put(Map<JCChannel, T> map, JCChannel channel, T adapter) {
        if (channel != null && adapter != null) map.put(channel, adapter);
    }

    private static <T> T get(Map<JCChannel, T> map, JCChannel channel) {
        return channel == null ? null : map.get(channel);
    }
}
