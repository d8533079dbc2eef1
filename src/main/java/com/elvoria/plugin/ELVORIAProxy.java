/*
 * Static entry point that starts the SDK and serves the game's ad, user, event and red-packet
 * calls. The attach and create hooks set up context, storage and the activity callback. init then
 * loads the ad config into ADContext, records one area per ad type and starts each channel, whose
 * success starts the producers and signals ready. Until init has read a config, getAreaId returns
 * null, so ad calls find no area. Listeners and the reward callback sit in static volatile fields
 * that ADEventDispatcher reads when events arrive. Native ads are kept by area so they can be
 * replaced or destroyed.
 */
package com.elvoria.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.agent.PluginInterAgent;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.base.api.callback.ChannelSDKNotifyInterface;
import com.elvoria.common.constants.ADType;
import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.framework.SdkBehaviorSubject;
import com.elvoria.common.room.AppDatabase;
import com.elvoria.common.task.SDKTask;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.common.utils.ResourceUtil;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.control.ADConfig;
import com.elvoria.framework.factory.ADProducerFactory;
import com.elvoria.gameadapter.api.JCNativeAd;
import com.elvoria.gameadapter.listener.JCNativeListener;
import com.elvoria.inapp.control.InAppBannerController;
import com.elvoria.inapp.router.adapter.InAppActivityAdapter;
import com.elvoria.platform.mobrain.JCMobrainAdHelper;
import com.elvoria.plugin.listener.JCProxyADListener;
import com.elvoria.router.JCRouter;
import com.elvoria.router.service.TrackService;
import com.elvoria.router.service.impl.InAppServiceImpl;
import com.elvoria.track.TrackController;
import com.jc.plugin.ELVORIAProxy.ProxyRewardVideoInterface;
import com.jc.plugin.listeners.ChannelSDKListener;
import com.jc.plugin.listeners.JCV4RPEventListener;
import com.norsatia.msdk.base.controller.SdkController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The SDK entry. The facade com.jc.plugin.ELVORIAProxy calls it directly for ads and through
 * ELVORIATransfer (by method name) for everything else.
 */
public class ELVORIAProxy {
    private static final String TAG = "JCExtLog";

    /**
     * Volatile because they are set from the game's calls and read by ADEventDispatcher when
     * channel events arrive, possibly on another thread.
     */
    private static volatile JCProxyADListener mProxyADListener;
    private static volatile ChannelSDKListener mChannelSDKListener;
    private static volatile ProxyRewardVideoInterface mRewardVideoInterface;
    /**
     * Set at the start of the first init; later calls only replace the listener.
     */
    private static volatile boolean isInit = false;
    /** The config's first area of each type, found when init reads the config. */
    private static final Map<ADType, String> areaIds = new ConcurrentHashMap<>();
    /** showNative's ads by area id, for destroyNative. */
    private static final Map<String, JCNativeAd> nativeAds = new ConcurrentHashMap<>();

    /**
     * Red-packet state from the game: the info only goes into a log line, the coins into the
     * dialog, and the listener hears the dialog close.
     */
    private static String mV4RPGameInfo = "";
    private static int mWalletCoins = 0;
    private static JCV4RPEventListener mV4RPEventListener;

    /*****************************************************************
     * Start
     ****************************************************************/

    /**
     * The in-app adapter hears the game activity's lifecycle from the facade.
     */
    public static void onProxyAttachBaseContext(Context base) {
        // base is not used; only the activity callback is set.
        com.jc.plugin.ELVORIAProxy.setActivityCallback(InAppActivityAdapter.getInstance());
    }

    /**
     * Takes the application: SDKContext, the database, the offer wall's controller.
     */
    public static void onProxyCreate(Application application) {
        SDKContext.getInstance().init(application);
        AppDatabase.init(application);
        SdkController.getInstance().init(application);
    }

    /**
     * Starts the SDK once: the ad config into ADContext, tracking, then each channel's init; the
     * listener (kept on every call) gets the game's ad events.
     */
    public static void init(Activity activity, ChannelSDKListener listener) {
        // activity must be non-null, because its class is read before anything else.
        CommonLogUtil.i(TAG, "init on " + activity.getClass().getSimpleName());
        // Replaced before the isInit check, so a repeated init changes only which listener gets
        // the game's events.
        mChannelSDKListener = listener;
        if (isInit) return;
        isInit = true;

        String adConfigJson = readAdConfig(activity);
        ADConfig config = new ADConfig(adConfigJson);
        // The config goes into ADContext before findAreaIds and the producers read it. If it can't
        // be parsed, findAreaIds logs the error and leaves areaIds empty.
        ADContext.getInstance().setADConfig(config);
        findAreaIds(adConfigJson, config);
        // The producer listener is set before any channel success can call startProducers, so the
        // first produced requests are already reported.
        ADProducerFactory.setProducerListener(ADEventDispatcher.PRODUCER_EVENTS);

        TrackController.init(activity);
        TrackController.initUmeng();

        // That channel's helper starts only when the config holds init params for it.
        if (config.getADChannelInitParams(JCChannel.CHANNEL_MOBRAIN) != null) {
            JCMobrainAdHelper.initSDK(activity);
        }
        // Each adapter gets its own channel's params. The failure callback names the outer adapter
        // because it is not given one.
        for (PluginSDKAdapter adapter : ADContext.getInstance().getPluginSDKAdapters()) {
            adapter.startInitAdChannelSDK(config.getADChannelInitParams(adapter.getAdChannel()), new ChannelSDKNotifyInterface() {
                @Override
                public void sendChannelSDKInitSuccessCallback(PluginSDKAdapter sdkAdapter) {
                    CommonLogUtil.i(TAG, "channel " + sdkAdapter.getAdChannel().getName() + " init success");
                    upInitEvent(TrackService.EVENT_JC_INITSDK_SUCCESS, sdkAdapter.getAdChannel().getName(), "0", "");
                    // Runs for each channel that succeeds: with two channels, producers are
                    // started and ready is signalled twice.
                    ADProducerFactory.startProducers();
                    SdkBehaviorSubject.getInstance().notifySdkReady();
                }

                @Override
                public void sendChannelSDKInitFailureCallback(String errorCode, String errorMsg) {
                    CommonLogUtil.e(TAG, "channel " + adapter.getAdChannel().getName() + " init failure: " + errorCode + " " + errorMsg);
                    upInitEvent(TrackService.EVENT_JC_INITSDK_FAILURE, adapter.getAdChannel().getName(), errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * The init result goes out twice: a start-callback report by event name, and a normal event
     * with ad_channel, code ("0" on success) and msg.
     */
    private static void upInitEvent(String event, String channel, String code, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_channel", channel);
        map.put("code", code);
        map.put("msg", msg);
        TrackService trackService = JCRouter.getInstance().getTrackService();
        trackService.reportStartCallback(event);
        trackService.upNormalEvent(event, map);
    }

    /** The "ad_config" part of the configuration asset, or "" when it can't be read. */
    private static String readAdConfig(Context context) {
        try {
            JSONObject adConfig = new JSONObject(InAppServiceImpl.readAsset(context, InAppServiceImpl.CONFIG_ASSET))
                    .optJSONObject("ad_config");
            // The nested object is serialised again. A missing "ad_config" key also gives "", the
            // same as a read or parse error.
            return adConfig == null ? "" : adConfig.toString();
        } catch (Exception e) {
            CommonLogUtil.e(TAG, "ad config not read: " + e);
            return "";
        }
    }

    private static void findAreaIds(String adConfigJson, ADConfig config) {
        // Cleared first, so the areas come only from this config.
        areaIds.clear();
        try {
            Iterator<String> keys = new JSONObject(adConfigJson).keys();
            while (keys.hasNext()) {
                // Keys are trimmed before lookup. For each type the first key iterated wins and
                // Unknown areas are skipped, so with two banner areas only the first is kept.
                String areaId = keys.next().trim();
                ADType type = config.getRealADTypeByAreaId(areaId);
                if (type != ADType.Unknown && !areaIds.containsKey(type)) areaIds.put(type, areaId);
            }
        } catch (Exception e) {
            CommonLogUtil.e(TAG, "ad areas not read: " + e);
        }
    }

    /** The config's area of that type, or null. */
    public static String getAreaId(ADType type) {
        // Null for a type the config lacks, before init or after a parse failure. showBanner and
        // InAppObserver pass that null on or check it.
        return areaIds.get(type);
    }

    /**
     * The facade calls these for the game activity's pause, resume and destroy.
     */
    public static void onPause() {
        TrackController.onPause();
    }

    public static void onResume() {
        TrackController.onResume();
    }

    /** Releases the banner and the native ads the SDK holds. */
    public static void onDestroy() {
        InAppBannerController.getInstance().release();
        // Iterating keySet while destroyNativeAd removes from it is allowed by ConcurrentHashMap's
        // weakly consistent iterator.
        for (String areaId : nativeAds.keySet()) {
            destroyNativeAd(areaId);
        }
    }

    /*****************************************************************
     * Ads
     ****************************************************************/

    public static void setProxyADListener(JCProxyADListener listener) {
        mProxyADListener = listener;
    }

    static JCProxyADListener getProxyADListener() {
        return mProxyADListener;
    }

    static ChannelSDKListener getChannelSDKListener() {
        return mChannelSDKListener;
    }

    /** The callback of showRewardVideo(ProxyRewardVideoInterface), once. */
    static ProxyRewardVideoInterface takeRewardVideoInterface() {
        // Read then cleared, so a later rewarded event gets null unless showRewardVideo(callback)
        // stores a new one.
        ProxyRewardVideoInterface rewardVideoInterface = mRewardVideoInterface;
        mRewardVideoInterface = null;
        return rewardVideoInterface;
    }

    /** The config's banner area on the main activity. */
    public static void showBanner() {
        String areaId = getAreaId(ADType.Banner);
        // areaId may be null here; the dispatcher then tracks "" as the area.
        ADEventDispatcher events = new ADEventDispatcher(areaId);
        // The request is tracked before the controller starts, and the same dispatcher serves as
        // both load and event listener.
        events.onBannerRequest();
        InAppBannerController.getInstance().showBanner(areaId, events, events);
    }

    public static boolean isInterReady() {
        return ADProducerFactory.isInterReady(getAreaId(ADType.Inter));
    }

    /** Shows a ready agent of the config's inter area on the top activity. */
    public static void showInter() {
        String areaId = getAreaId(ADType.Inter);
        ADEventDispatcher events = new ADEventDispatcher(areaId);
        PluginInterAgent<?> agent = ADProducerFactory.takeInterAgent(areaId);
        // With no agent, the failure is reported and nothing is shown.
        if (agent == null) {
            events.onInterNotReady();
            return;
        }
        // The listener is attached before show so the show's callbacks reach this dispatcher.
        agent.mChannelInterEventListener = events;
        agent.show();
    }

    public static boolean isRewardVideoReady() {
        return ADProducerFactory.isRewardVideoReady(getAreaId(ADType.RVideo));
    }

    /** Shows a ready agent of the config's reward video area on the top activity. */
    public static void showRewardVideo() {
        String areaId = getAreaId(ADType.RVideo);
        ADEventDispatcher events = new ADEventDispatcher(areaId);
        PluginRewardVideoAgent<?> agent = ADProducerFactory.takeRewardVideoAgent(areaId);
        if (agent == null) {
            // Clearing the callback here keeps it from answering a later, unrelated show.
            mRewardVideoInterface = null;
            events.onRewardVideoNotReady();
            return;
        }
        agent.mChannelRewardVideoEventListener = events;
        agent.show();
    }

    /** Shows the reward video; the callback's isVideoRewarded gets the reward's info. */
    public static void showRewardVideo(ProxyRewardVideoInterface rewardVideoInterface) {
        // Stored before showRewardVideo so sendChannelRewarded can take it. If no agent is ready
        // it is cleared again at once.
        mRewardVideoInterface = rewardVideoInterface;
        showRewardVideo();
    }

    /**
     * A native ad for the JSON's area ("area_id"), of its "width" and "height" in dp, on the top
     * activity.
     */
    public static void showNative(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The config's native area is the default. If neither the JSON nor the config gives
            // one, areaId is null, nativeAds.put throws, and the catch logs it.
            String areaId = object.optString("area_id", getAreaId(ADType.Native));
            Activity activity = SDKContext.getInstance().getTaskTopActivity();
            // Any earlier ad of the same area is destroyed first, so each area holds at most one
            // ad here.
            destroyNativeAd(areaId);
            NativeListener listener = new NativeListener(activity, areaId);
            JCNativeAd nativeAd = JCRouter.getInstance().getADService().createNativeAd(activity, areaId, listener);
            // The listener is needed to create the ad, so its nativeAd field is filled right after
            // creation.
            listener.nativeAd = nativeAd;
            nativeAds.put(areaId, nativeAd);
            // loadNativeAd comes last, so the listener's field and the map entry are set before
            // any callback. optInt gives 0 for a missing width or height.
            nativeAd.loadNativeAd(object.optInt("width"), object.optInt("height"));
        } catch (Exception e) {
            CommonLogUtil.e(TAG, "showNative failed: " + e);
        }
    }

    public static void destroyNative(String json) {
        try {
            destroyNativeAd(new JSONObject(json).optString("area_id", getAreaId(ADType.Native)));
        } catch (Exception e) {
            CommonLogUtil.e(TAG, "destroyNative failed: " + e);
        }
    }

    private static void destroyNativeAd(String areaId) {
        // A null area is ignored, since ConcurrentHashMap takes no null key.
        JCNativeAd nativeAd = areaId == null ? null : nativeAds.remove(areaId);
        // Removed before destroy, so a second call for the same area finds nothing.
        if (nativeAd != null) nativeAd.destroy();
    }

    /** Puts the rendered native ad on the activity, sized as showNative asked. */
    private static class NativeListener implements JCNativeListener {
        private final Activity activity;
        private final String areaId;
        JCNativeAd nativeAd;

        NativeListener(Activity activity, String areaId) {
            this.activity = activity;
            this.areaId = areaId;
        }

        @Override
        public void onRequestNativeSuccess() {
            // Render runs only after a successful request, on the same ad.
            nativeAd.render();
        }

        @Override
        public void onRequestNativeFailure(String code, String message) {
            CommonLogUtil.e(TAG, "native " + areaId + " request failure: " + code + " " + message);
            // The two-argument remove drops the entry only if it still maps to this ad, so a newer
            // ad shown for the area in the meantime stays.
            nativeAds.remove(areaId, nativeAd);
        }

        @Override
        public void onShowNativeSuccess() {
        }

        @Override
        public void onShowNativeFailure(String code, String message) {
            CommonLogUtil.e(TAG, "native " + areaId + " show failure: " + code + " " + message);
        }

        @Override
        public void onNativeClose() {
            // Close destroys whichever ad is mapped to the area and removes it.
            destroyNativeAd(areaId);
        }

        @Override
        public void onRenderSuccess(View adView) {
            // Added at wrap_content; the dp size from showNative went only to loadNativeAd.
            activity.addContentView(adView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onRenderFailure(String code, String message) {
            CommonLogUtil.e(TAG, "native " + areaId + " render failure: " + code + " " + message);
        }

        @Override
        public void onNativeClicked() {
        }
    }

    /*****************************************************************
     * User, events, red packet
     ****************************************************************/

    public static void syncUserInfo(String json) {
        JCRouter.getInstance().getUserService().syncUserInfo(json);
    }

    /** A normal analytics event named by the type, carrying the value. */
    public static void reportGameEvent(String eventType, String value) {
        // For example, reportGameEvent("level_up", "3") sends event "level_up" with {"value":
        // "3"}.
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        TrackController.upJinChanNormalEvent(eventType, map);
    }

    public static void syncJCV4RPGameInfo(String gameInfo) {
        mV4RPGameInfo = gameInfo;
    }

    public static void syncWalletCoins(int coins) {
        mWalletCoins = coins;
    }

    public static void setJCV4RPEventListener(JCV4RPEventListener listener) {
        mV4RPEventListener = listener;
    }

    /**
     * A plain red-packet dialog with the wallet coins on the top activity; its listener hears when it
     * closes.
     */
    public static void showCJRedpackage() {
        // Built on the main thread. With no top activity nothing shows and the listener hears
        // nothing.
        SDKTask.getInstance().runOnMainThread(() -> {
            Activity activity = SDKContext.getInstance().getTaskTopActivity();
            if (activity == null) return;
            Dialog dialog = new Dialog(activity);
            View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "jc_cj_redpackage_dialog"), null);
            ((TextView) view.findViewById(ResourceUtil.getId(activity, "jc_cj_redpackage_coins"))).setText(String.valueOf(mWalletCoins));
            // The close button only dismisses; the dismiss listener below does the reporting.
            view.findViewById(ResourceUtil.getId(activity, "jc_cj_redpackage_close")).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
            // Coins are captured now, so the listener gets the count that was shown even if
            // syncWalletCoins changes it before the close.
            final int coins = mWalletCoins;
            // Fires on any dismissal, by the button or otherwise. The listener field is read at
            // that moment, so one set after show still hears it.
            dialog.setOnDismissListener(d -> {
                if (mV4RPEventListener != null) mV4RPEventListener.onRedpackageClosed(coins);
            });
            CommonLogUtil.i(TAG, "red packet for " + mV4RPGameInfo + ": " + coins + " coins");
            dialog.show();
        });
    }
}
