/*
 * Turns one area's channel callbacks into calls to the game's listeners and to tracking. A
 * dispatcher is built for each request or show. It reads the area's ad type from the current
 * config once, then is handed to agents and controllers as their listener. Callbacks with a game
 * listener first call the proxy and ChannelSDKListener, each read fresh from ELVORIAProxy and
 * null-checked, so a listener set later still applies. Then track sends one AdLog report, chosen
 * by event kind, and one analytics event. Requests made by the producers go through the static
 * PRODUCER_EVENTS instead.
 */
package com.elvoria.plugin;

import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.adapter.PluginBannerAdapter;
import com.elvoria.base.api.adapter.PluginSplashAdapter;
import com.elvoria.base.api.agent.PluginAgent;
import com.elvoria.base.api.agent.PluginBannerAgent;
import com.elvoria.base.api.agent.PluginInterAgent;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.base.api.callback.ChannelBannerEventListener;
import com.elvoria.base.api.callback.ChannelBannerLoadListener;
import com.elvoria.base.api.callback.ChannelInterEventListener;
import com.elvoria.base.api.callback.ChannelRewardVideoEventListener;
import com.elvoria.base.api.callback.ChannelSplashEventListener;
import com.elvoria.common.constants.ADType;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.bean.CustomAd;
import com.elvoria.framework.control.ADConfig;
import com.elvoria.framework.producer.CustomProducer;
import com.elvoria.gameadapter.api.JCADInfo;
import com.elvoria.plugin.listener.JCProxyADListener;
import com.elvoria.router.JCRouter;
import com.elvoria.router.service.TrackService;
import com.jc.plugin.ELVORIAProxy.ProxyRewardVideoInterface;
import com.jc.plugin.listeners.ChannelSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One area's ad events. Each goes to the game's listeners (the JCProxyADListener given to
 * setProxyADListener and init's ChannelSDKListener) and to TrackService: an AdLog report and an
 * analytics event with a JCADInfo.
 */
public class ADEventDispatcher implements ChannelBannerLoadListener, ChannelBannerEventListener,
        ChannelInterEventListener, ChannelRewardVideoEventListener, ChannelSplashEventListener {
    /**
     * Event kinds for track. Each kind picks one TrackService report method, and CLOSE or any
     * other value falls to the default branch.
     */
    private static final int REQUEST = 0, RESPONSE = 1, SHOW = 2, CLICK = 3, CLOSE = 4;

    /** The producers' requests and results, as the Inter and RVideo areas' events. */
    static final CustomProducer.ProducerListener PRODUCER_EVENTS = new CustomProducer.ProducerListener() {
        @Override
        public void onRequest(String areaId, CustomAd entry) {
            // A fresh dispatcher per event looks up the area's type. Any type other than Inter,
            // Unknown included, is reported as reward video.
            ADEventDispatcher events = new ADEventDispatcher(areaId);
            boolean inter = events.adType == ADType.Inter;
            // entry must be non-null: its channel and adid are read here, before track and outside
            // track's catch.
            events.track(REQUEST, inter ? TrackService.EVENT_JC_REQUEST_INTER : TrackService.EVENT_JC_REQUEST_RVIDEO,
                    entry.getJCChannel(), entry.getAdid(), null, null);
        }

        @Override
        public void onRequestSuccess(String areaId, CustomAd entry, PluginAgent<?> agent) {
            ADEventDispatcher events = new ADEventDispatcher(areaId);
            JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
            // An inter success reaches only the proxy listener; the game's ChannelSDKListener is
            // not told.
            if (events.adType == ADType.Inter) {
                if (proxy != null) proxy.onRequestInterSuccess();
                // A success reports the loaded agent's channel and adid, not the config entry's.
                events.track(RESPONSE, TrackService.EVENT_JC_REQUEST_INTER_SUCCESS, agent.getJCChannel(), agent.getAdid(), null, null);
                return;
            }
            // A reward video success goes to both listeners before it is tracked.
            if (proxy != null) proxy.onRequestVideoSuccess();
            ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
            if (game != null) game.onChannelRequestVideoSuccess();
            events.track(RESPONSE, TrackService.EVENT_JC_REQUEST_RVIDEO_SUCCESS, agent.getJCChannel(), agent.getAdid(), null, null);
        }

        @Override
        public void onRequestFailure(String areaId, CustomAd entry, String errorCode, String errorMsg) {
            ADEventDispatcher events = new ADEventDispatcher(areaId);
            JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
            if (events.adType == ADType.Inter) {
                if (proxy != null) proxy.onRequestInterFailure(errorCode, errorMsg);
                // A failure has no agent, so channel and adid come from the config entry. track
                // parses errorCode into the channel code.
                events.track(RESPONSE, TrackService.EVENT_JC_REQUEST_INTER_FAILURE, entry.getJCChannel(), entry.getAdid(), errorCode, errorMsg);
                return;
            }
            if (proxy != null) proxy.onRequestVideoFailure(errorCode, errorMsg);
            ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
            if (game != null) game.onChannelRequestVideoFailure(errorCode, errorMsg);
            events.track(RESPONSE, TrackService.EVENT_JC_REQUEST_RVIDEO_FAILURE, entry.getJCChannel(), entry.getAdid(), errorCode, errorMsg);
        }
    };

    /**
     * Never null: a null id is stored as "", so reports and JCADInfo always get a string.
     */
    private final String areaId;
    /**
     * Read once in the constructor, so a later config change does not reach this dispatcher. Its
     * name is the type in every AdLog report.
     */
    private final ADType adType;

    public ADEventDispatcher(String areaId) {
        this.areaId = areaId == null ? "" : areaId;
        ADConfig config = ADContext.getInstance().getADConfig();
        // Unknown when no config is set yet, for example before init.
        adType = config == null ? ADType.Unknown : config.getRealADTypeByAreaId(areaId);
    }

    /*****************************************************************
     * Banner
     ****************************************************************/

    /** Reported before the area's banner is requested. */
    void onBannerRequest() {
        // No channel or adid is known before the request, so the report carries null as channel
        // (becoming "") and "" as adid.
        track(REQUEST, TrackService.EVENT_JC_REQUEST_BANNER, null, "", null, null);
    }

    @Override
    public void sendChannelRequestBannerSuccess(PluginBannerAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onRequestBannerSuccess();
        // The banner's channel and adid come from the agent that loaded.
        track(RESPONSE, TrackService.EVENT_JC_REQUEST_BANNER_SUCCESS, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelRequestBannerFailure(PluginBannerAdapter adapter, String errorCode, String errorMsg) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onRequestBannerFailure(errorCode, errorMsg);
        ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
        // A failed banner request reaches the game as a show failure, because showBanner requests
        // and shows in one step.
        if (game != null) game.onChannelShowBannerFailure(errorCode, errorMsg);
        // With no agent, the channel is taken from the adapter's SDK adapter. It is null when
        // either one is missing, and adid is "".
        JCChannel channel = adapter == null || adapter.getSDKAdapter() == null ? null : adapter.getSDKAdapter().getAdChannel();
        track(RESPONSE, TrackService.EVENT_JC_REQUEST_BANNER_FAILURE, channel, "", errorCode, errorMsg);
    }

    @Override
    public void sendChannelShowBannerSuccess(PluginBannerAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onShowBannerSuccess();
        ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
        if (game != null) game.onChannelShowBannerSuccess();
        // Show success goes to both listeners, unlike click, which only the proxy hears.
        track(SHOW, TrackService.EVENT_JC_SHOW_BANNER_SUCCESS, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelClick(PluginBannerAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        // The proxy listener gets the type's name, "Banner", with the click.
        if (proxy != null) proxy.onClickBanner(ADType.Banner.name());
        track(CLICK, TrackService.EVENT_JC_CLICK_BANNER, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelClose(PluginBannerAgent<?> agent) {
        // Close is only tracked; neither game listener hears it.
        track(CLOSE, TrackService.EVENT_JC_CLOSE_BANNER, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    /*****************************************************************
     * Inter
     ****************************************************************/

    /** Reported when showInter finds no ready agent. */
    void onInterNotReady() {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        // The fixed code "-1" goes to the listener and to track, where it parses to -1 as the
        // channel code.
        if (proxy != null) proxy.onShowInterFailure("-1", "no inter ad ready");
        track(SHOW, TrackService.EVENT_JC_SHOW_INTER_FAILURE, null, "", "-1", "no inter ad ready");
    }

    @Override
    public void sendChannelShowInterVideoSuccess(PluginInterAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        // One show fires both inter success callbacks on the proxy listener.
        if (proxy != null) {
            proxy.onShowInterSuccess();
            proxy.onShowInterVideoSuccess();
        }
        track(SHOW, TrackService.EVENT_JC_SHOW_INTER_SUCCESS, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelShowInterVideoFailure(PluginInterAgent<?> agent, String errorCode, String errorMsg) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        // Only the proxy listener hears an inter show failure.
        if (proxy != null) proxy.onShowInterVideoFailure(errorCode, errorMsg);
        track(SHOW, TrackService.EVENT_JC_SHOW_INTERVIDEO_FAILURE, agent.getJCChannel(), agent.getAdid(), errorCode, errorMsg);
    }

    @Override
    public void sendChannelClick(PluginInterAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onClickInter();
        track(CLICK, TrackService.EVENT_JC_CLICK_INTER, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelClosed(PluginInterAgent<?> agent, boolean isRewarded) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        // isRewarded is passed to the proxy only; track does not carry it.
        if (proxy != null) proxy.onClosedInter(isRewarded);
        track(CLOSE, TrackService.EVENT_JC_CLOSE_INTER, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    /*****************************************************************
     * Reward video
     ****************************************************************/

    /** Reported when showRewardVideo finds no ready agent. */
    void onRewardVideoNotReady() {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onShowVideoFailure("-1", "no reward video ready");
        ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
        // Unlike a missing inter, a missing reward video also reaches the game's
        // ChannelSDKListener.
        if (game != null) game.onChannelShowVideoFailure("-1", "no reward video ready");
        track(SHOW, TrackService.EVENT_JC_SHOW_RVIDEO_FAILURE, null, "", "-1", "no reward video ready");
    }

    @Override
    public void sendChannelShowSuccess(PluginRewardVideoAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onShowVideoSuccess();
        ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
        if (game != null) game.onChannelShowVideoSuccess();
        track(SHOW, TrackService.EVENT_JC_SHOW_RVIDEO_SUCCESS, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelShowFailure(PluginRewardVideoAgent<?> agent, String errorCode, String errorMsg) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onShowVideoFailure(errorCode, errorMsg);
        ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
        if (game != null) game.onChannelShowVideoFailure(errorCode, errorMsg);
        // Same event name as the not-ready case, but with the agent's channel and adid and the
        // channel's own code.
        track(SHOW, TrackService.EVENT_JC_SHOW_RVIDEO_FAILURE, agent.getJCChannel(), agent.getAdid(), errorCode, errorMsg);
    }

    @Override
    public void sendChannelClick(PluginRewardVideoAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onVideoClick();
        // Click reaches only the proxy listener.
        track(CLICK, TrackService.EVENT_JC_CLICK_RVIDEO, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelShowEnd(PluginRewardVideoAgent<?> agent) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onShowVideoEnd();
        // Video end is tracked as a SHOW-kind report.
        track(SHOW, TrackService.EVENT_JC_SHOW_RVIDEO_END, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    /** Also answers the reward-video callback that showRewardVideo(ProxyRewardVideoInterface) gave. */
    @Override
    public void sendChannelRewarded(PluginRewardVideoAgent<?> agent, boolean isRewarded) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        if (proxy != null) proxy.onRewarded(isRewarded);
        ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
        if (game != null) game.onChannelRewarded(isRewarded);
        // The stored callback is cleared here whether or not the reward was granted, so a later
        // show does not answer it again.
        ProxyRewardVideoInterface rewardVideoInterface = ELVORIAProxy.takeRewardVideoInterface();
        if (isRewarded && rewardVideoInterface != null) {
            try {
                // The callback gets a JSON string with area_id, adid and ad_channel; a missing
                // channel becomes "".
                rewardVideoInterface.isVideoRewarded(new JSONObject().put("area_id", areaId)
                        .put("adid", agent.getAdid()).put("ad_channel", channelName(agent.getJCChannel())).toString());
            } catch (JSONException e) {
                // A JSON error skips the callback, but the event is still tracked below.
                e.printStackTrace();
            }
        }
        // Rewarded and unrewarded ends are tracked alike; the flag itself is not reported.
        track(SHOW, TrackService.EVENT_JC_REWARDED, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    @Override
    public void sendChannelClosed(PluginRewardVideoAgent<?> agent, boolean isRewarded) {
        JCProxyADListener proxy = ELVORIAProxy.getProxyADListener();
        // Close reaches both listeners; isRewarded is not passed on.
        if (proxy != null) proxy.onVideoClosed();
        ChannelSDKListener game = ELVORIAProxy.getChannelSDKListener();
        if (game != null) game.onChannelVideoClosed();
        track(CLOSE, TrackService.EVENT_JC_CLOSE_RVIDEO, agent.getJCChannel(), agent.getAdid(), null, null);
    }

    /*****************************************************************
     * Splash (tracked only: the game's listeners have no splash callbacks)
     ****************************************************************/

    /** Reported before the area's splash is shown. */
    public void onSplashRequest() {
        track(REQUEST, TrackService.EVENT_JC_REQUEST_SPLASH, null, "", null, null);
    }

    @Override
    public void sendChannelShowSuccess(PluginSplashAdapter adapter) {
        // Splash callbacks give an adapter, not an agent, so adid is always "" for splash events.
        track(SHOW, TrackService.EVENT_JC_SHOW_SPLASH_SUCCESS, splashChannel(adapter), "", null, null);
    }

    @Override
    public void sendChannelShowFailure(PluginSplashAdapter adapter, String errorCode, String errorMsg) {
        track(SHOW, TrackService.EVENT_JC_SHOW_SPLASH_FAILURE, splashChannel(adapter), "", errorCode, errorMsg);
    }

    @Override
    public void sendChannelClick(PluginSplashAdapter adapter) {
        track(CLICK, TrackService.EVENT_JC_CLICK_SPLASH, splashChannel(adapter), "", null, null);
    }

    @Override
    public void sendChannelClose(PluginSplashAdapter adapter) {
        track(CLOSE, TrackService.EVENT_JC_CLOSE_SPLASH, splashChannel(adapter), "", null, null);
    }

    private static JCChannel splashChannel(PluginSplashAdapter adapter) {
        // Null-safe: gives null when the adapter or its SDK adapter is missing, and channelName
        // turns that into "".
        return adapter == null || adapter.getSDKAdapter() == null ? null : adapter.getSDKAdapter().getAdChannel();
    }

    private static String channelName(JCChannel channel) {
        // A missing channel becomes "", used as the report platform, the JCADInfo channel and the
        // reward JSON's ad_channel.
        return channel == null ? "" : channel.getName();
    }

    /**
     * An AdLog report of the event's kind and the analytics event. A failure carries the channel's
     * code (0 when it is not a number) and message.
     */
    private void track(int kind, String event, JCChannel channel, String adid, String errorCode, String errorMsg) {
        // Everything runs in one try, so a routing or report failure is logged with the event name
        // and not thrown to the caller.
        try {
            TrackService track = JCRouter.getInstance().getTrackService();
            String platform = channelName(channel);
            String type = adType.name();
            int code = 0;
            // The channel code, for example: " 40020 " trims and parses to 40020, while "timeout"
            // or a null errorCode gives 0.
            if (errorCode != null) {
                try {
                    code = Integer.parseInt(errorCode.trim());
                } catch (NumberFormatException e) {
                    code = 0;
                }
            }
            // Each kind calls one report method, always with count 1 and the parsed code.
            switch (kind) {
                case REQUEST:
                    track.reportRequest(platform, type, areaId, event, 1, code);
                    break;
                case RESPONSE:
                    track.reportResponse(platform, type, areaId, event, "", adid, 1, code);
                    break;
                case SHOW:
                    track.reportShow(platform, type, areaId, event, 1, adid, code, 0);
                    break;
                case CLICK:
                    track.reportClick(platform, type, areaId, event, 1, adid, code, 0);
                    break;
                default:
                    track.reportClose(platform, type, areaId, event, 1, adid, code, 0);
                    break;
            }
            JCADInfo info = new JCADInfo();
            info.setAreaId(areaId);
            info.setAdChannel(platform);
            info.setSourceAdid(adid);
            // The SDK code only says whether errorCode was given: 0 and "success" when null, -1
            // and "failure" otherwise, even when the code parses to 0. The channel's own code and
            // message go in the adChannel fields.
            info.setCode(errorCode == null ? 0 : -1);
            info.setMsg(errorCode == null ? "success" : "failure");
            info.setAdChannelCode(code);
            info.setAdChannelMsg(errorMsg == null ? "" : errorMsg);
            track.upADEvent(event, info);
        } catch (Exception e) {
            CommonLogUtil.e("JCExtLog", "ad event " + event + " not tracked: " + e);
        }
    }
}
