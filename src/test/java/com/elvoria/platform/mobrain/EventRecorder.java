/*
 * Implements every channel callback interface the channel tests use, so one object can be passed
 * wherever any of these listeners is needed. Each callback appends a short tag to events, and load
 * successes also keep the agent, so a test can check events in call order and then drive the
 * loaded agent. Load failures and splash show failures log both code and message. Inter and
 * reward-video show failures and init failures log only the code.
 */
package com.elvoria.platform.mobrain;

import com.elvoria.base.api.adapter.PluginBannerAdapter;
import com.elvoria.base.api.adapter.PluginInterAdapter;
import com.elvoria.base.api.adapter.PluginRewardVideoAdapter;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.adapter.PluginSplashAdapter;
import com.elvoria.base.api.agent.PluginAgent;
import com.elvoria.base.api.agent.PluginBannerAgent;
import com.elvoria.base.api.agent.PluginInterAgent;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.base.api.callback.*;

import java.util.ArrayList;
import java.util.List;

/** Records every channel callback as a short string; keeps the last loaded agent. */
public class EventRecorder implements ChannelSDKNotifyInterface, ChannelBannerLoadListener, ChannelBannerEventListener,
        ChannelInterLoadAdListener, ChannelInterEventListener, ChannelRewardVideoLoadListener,
        ChannelRewardVideoEventListener, ChannelSplashEventListener {
    /**
     * Events are appended in call order and nothing here clears them, so tests compare the list
     * with an exact expected list and use a fresh instance per scenario.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Only the most recent loaded agent of any type is held, and tests cast it to the agent type
     * they just requested.
     */
    public PluginAgent<?> agent;

    /**
     * Banner, inter and reward-video load successes all log the same "loaded" tag, so only the
     * stored agent's type tells them apart.
     */
    private void loaded(String event, PluginAgent<?> loaded) { agent = loaded; events.add(event); }

    /**
     * Logs the adapter's channel name after "init:", which the channel tests expect to be
     * "init:mobrain".
     */
    @Override public void sendChannelSDKInitSuccessCallback(PluginSDKAdapter a) { events.add("init:" + a.getAdChannel().getName()); }
    @Override public void sendChannelSDKInitFailureCallback(String code, String msg) { events.add("initFail:" + code); }
    @Override public void sendChannelRequestBannerSuccess(PluginBannerAgent<?> a) { loaded("loaded", a); }
    @Override public void sendChannelRequestBannerFailure(PluginBannerAdapter a, String code, String msg) { events.add("fail:" + code + " " + msg); }
    @Override public void sendChannelShowBannerSuccess(PluginBannerAgent<?> a) { events.add("show"); }
    @Override public void sendChannelClick(PluginBannerAgent<?> a) { events.add("click"); }
    @Override public void sendChannelClose(PluginBannerAgent<?> a) { events.add("close"); }
    @Override public void sendChannelRequestSuccess(PluginInterAgent<?> a) { loaded("loaded", a); }
    @Override public void sendChannelRequestFailure(PluginInterAdapter a, String code, String msg) { events.add("fail:" + code + " " + msg); }
    @Override public void sendChannelShowInterVideoSuccess(PluginInterAgent<?> a) { events.add("show"); }
    @Override public void sendChannelShowInterVideoFailure(PluginInterAgent<?> a, String code, String msg) { events.add("showFail:" + code); }
    @Override public void sendChannelClick(PluginInterAgent<?> a) { events.add("click"); }
    /**
     * Inter and reward-video closes log their boolean, as in closed:true, while banner and splash
     * closes log a plain "close".
     */
    @Override public void sendChannelClosed(PluginInterAgent<?> a, boolean r) { events.add("closed:" + r); }
    @Override public void sendChannelRequestSuccess(PluginRewardVideoAgent<?> a) { loaded("loaded", a); }
    @Override public void sendChannelRequestFailure(PluginRewardVideoAdapter a, String code, String msg) { events.add("fail:" + code + " " + msg); }
    @Override public void sendChannelShowSuccess(PluginRewardVideoAgent<?> a) { events.add("show"); }
    @Override public void sendChannelShowFailure(PluginRewardVideoAgent<?> a, String code, String msg) { events.add("showFail:" + code); }
    @Override public void sendChannelClick(PluginRewardVideoAgent<?> a) { events.add("click"); }
    @Override public void sendChannelShowEnd(PluginRewardVideoAgent<?> a) { events.add("end"); }
    /**
     * The reward flag is logged as it was given, as rewarded:true or rewarded:false.
     */
    @Override public void sendChannelRewarded(PluginRewardVideoAgent<?> a, boolean r) { events.add("rewarded:" + r); }
    @Override public void sendChannelClosed(PluginRewardVideoAgent<?> a, boolean r) { events.add("closed:" + r); }
    /**
     * Splash callbacks receive the adapter rather than an agent, so they never change agent.
     */
    @Override public void sendChannelShowSuccess(PluginSplashAdapter a) { events.add("show"); }
    @Override public void sendChannelShowFailure(PluginSplashAdapter a, String code, String msg) { events.add("showFail:" + code + " " + msg); }
    @Override public void sendChannelClick(PluginSplashAdapter a) { events.add("click"); }
    @Override public void sendChannelClose(PluginSplashAdapter a) { events.add("close"); }
}
