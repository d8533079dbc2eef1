/*
 * Exercises the com.jc.plugin.ELVORIAProxy facade as a game calls it, in a process whose
 * Application is ELVORIAApplication. Each test begins with freshGame and usually calls init with a
 * recording ProxyChannelSDKListener, then idles the main looper. It then makes calls and checks
 * their effects through recorders, ShadowLog tags, dialogs and toasts. entryInits counts how often
 * the SDK entry logged its init, which shows whether a facade init reached
 * com.elvoria.plugin.ELVORIAProxy. The isELVORIAReady flag decides whether calls pass through at
 * all.
 */
package com.jc.plugin;

import static com.elvoria.track.TrackTestSupport.logs;
import static com.jc.plugin.EntryTestSupport.freshGame;
import static com.jc.plugin.EntryTestSupport.idle;
import static com.jc.plugin.EntryTestSupport.recorder;
import static com.jc.plugin.EntryTestSupport.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.widget.TextView;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.utils.ResourceUtil;
import com.elvoria.router.JCRouter;
import com.jc.plugin.adapter.ChannelPluginActivityAdapter;
import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;
import com.jc.plugin.listeners.ChannelSDKListener;
import com.jc.plugin.listeners.JCV4RPEventListener;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.norsatia.msdk.base.controller.SdkController;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's calls on the facade, from ELVORIAApplication's start. */
@RunWith(RobolectricTestRunner.class)
public class FacadeTest {
    /**
     * Counts exact "init on ExampleGameActivity" lines under JCExtLog; each line is one run of the
     * SDK entry's init.
     */
    private static int entryInits() {
        return Collections.frequency(logs("JCExtLog"), "init on ExampleGameActivity");
    }

    @Test
    public void applicationStartReachesTheSdkAndLifecycleFansOutOnce() throws Exception {
        // Robolectric creates the manifest's Application, so ELVORIAApplication's start has
        // already run before freshGame.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ELVORIAApplication);
        Activity game = freshGame();
        // the in-app adapter, registered at the start, took the game's activity as the main one
        assertSame(game, SDKContext.getInstance().getELVORIAMainActivity());
        assertSame(game, ELVORIAApplication.getInstance().getCurrentActivity());
        assertEquals("mtg20002", SdkController.getInstance().getAppId());

        // Array slots, because the anonymous adapters can only change effectively final state.
        int[] counts = new int[2];
        ChannelPluginActivityAdapter activityAdapter = new ChannelPluginActivityAdapter() {
            @Override
            public void onResume() {
                counts[0]++;
            }
        };
        ChannelPluginApplicationAdapter applicationAdapter = new ChannelPluginApplicationAdapter() {
            @Override
            public void onProxyConfigurationChanged(Configuration newConfig) {
                counts[1]++;
            }
        };
        // Each adapter is set twice and then null. A count of exactly 1 below shows that the
        // duplicate is not added twice and that null leaves the earlier registration in place;
        // either one broken gives 2 or 0.
        ELVORIAProxy.setActivityCallback(activityAdapter);
        ELVORIAProxy.setActivityCallback(activityAdapter);
        ELVORIAProxy.setActivityCallback(null);
        ELVORIAProxy.setApplicationCallback(applicationAdapter);
        ELVORIAProxy.setApplicationCallback(applicationAdapter);
        ELVORIAProxy.setApplicationCallback(null);
        ELVORIAProxy.onResume();
        // Configuration changes go through the Application rather than the facade.
        ELVORIAApplication.getInstance().onConfigurationChanged(new Configuration());
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
    }

    @Test
    public void initStartsTheSdkOnceAndTheGameListenerGetsAdEvents() throws Exception {
        Activity game = freshGame();
        // Without a listener, this first init does not start the entry.
        ELVORIAProxy.init(game);
        assertEquals(0, entryInits());

        List<String> calls = new ArrayList<>();
        // With a listener, the entry starts once, and idle lets the reward video preload report to
        // the recorder.
        ELVORIAProxy.init(game, recorder(ProxyChannelSDKListener.class, calls));
        idle();
        assertEquals(1, entryInits());
        assertTrue(calls.contains("onChannelRequestVideoSuccess"));
        assertTrue(ELVORIAProxy.isRewardVideoReady());

        // Two more inits without a listener add only one entry init, so the count is 2 and not 3.
        ELVORIAProxy.init(game);
        ELVORIAProxy.init(game);
        assertEquals(2, entryInits());
    }

    @Test
    public void unityGameInitWithoutActivityStartsTheSdkWithTheEnginesActivity() throws Exception {
        // The game's activity is published as UnityPlayer.currentActivity; init with a null
        // activity takes it from there.
        UnityPlayer.currentActivity = freshGame();
        try {
            List<String> calls = new ArrayList<>();
            ELVORIAProxy.init(null, recorder(ProxyChannelSDKListener.class, calls));
            idle();
            assertEquals(1, entryInits());
            assertTrue(calls.contains("onChannelRequestVideoSuccess"));
        } finally {
            // Cleared in finally because the static field outlives the test.
            UnityPlayer.currentActivity = null;
        }
    }

    @Test
    public void setListenerGetsBannerAndVideoCallbacks() throws Exception {
        Activity game = freshGame();
        ELVORIAProxy.init(game, recorder(ProxyChannelSDKListener.class, new ArrayList<>()));
        idle();
        List<String> calls = new ArrayList<>();
        // Replaces the listener given to init; only callbacks after this point are recorded.
        ELVORIAProxy.setListener(recorder(ChannelSDKListener.class, calls));

        ELVORIAProxy.showBanner();
        idle();
        assertTrue(ELVORIAProxy.isInterAdReady());
        ELVORIAProxy.showInterAd();
        idle();
        assertTrue(ELVORIAProxy.isRewardVideoReady());
        ELVORIAProxy.showRewardVideo();
        idle();
        // the reward video pool refills before the video's own callbacks run
        assertEquals(List.of("onChannelShowBannerSuccess", "onChannelShowBannerSuccess", "onChannelRequestVideoSuccess",
                "onChannelShowVideoSuccess", "onChannelRewarded true", "onChannelVideoClosed"), calls);

        List<String> proxyCalls = new ArrayList<>(); // the other overload; an unrewarded video stays unrewarded
        ELVORIAProxy.setListener(recorder(ProxyChannelSDKListener.class, proxyCalls));
        // Calls the facade's JCProxyADListener directly, as the entry would, to check that false
        // reaches the new listener unchanged.
        ELVORIAProxy.mJCProxyADListener.onRewarded(false);
        assertEquals(List.of("onChannelRewarded false"), proxyCalls);
    }

    @Test
    public void gatedCallsReachTheSdkEntry() throws Exception {
        Activity game = freshGame();
        ELVORIAProxy.init(game, recorder(ProxyChannelSDKListener.class, new ArrayList<>()));
        idle();
        List<String> calls = new ArrayList<>();

        ELVORIAProxy.syncUserInfo("{\"user_id\":\"u7\"}");
        // The facade forwards the JSON to JCRouter's user service.
        assertEquals("u7", JCRouter.getInstance().getUserService().getUserId());
        ELVORIAProxy.reportGameEvent("level_up", "3");
        // The single value reaches MobclickAgent as a map under the key value.
        assertTrue(logs("MobclickAgent").contains("onEvent level_up {value=3}"));
        ELVORIAProxy.showNative("{\"area_id\":\"14657\",\"width\":300,\"height\":250}");
        ELVORIAProxy.destroyNative("{\"area_id\":\"14657\"}");
        // Channel mobrain has no native adapter, so the show fails with -2 and only a log line;
        // the destroy call after it must not throw.
        assertTrue(logs("JCExtLog").contains("native 14657 request failure: -2 no native adapter for channel mobrain"));

        ELVORIAProxy.syncWalletCoins(88);
        ELVORIAProxy.syncV4RPGameInfo("{\"level\":3}");
        ELVORIAProxy.setJCV4RPEventListener(recorder(JCV4RPEventListener.class, calls));
        ELVORIAProxy.showCJRedpackage();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The coins synced earlier are shown as the dialog's coin text.
        assertEquals("88", ((TextView) dialog.findViewById(ResourceUtil.getId(game, "jc_cj_redpackage_coins"))).getText().toString());
        // Closing by click reports onRedpackageClosed with the same 88 coins to the
        // JCV4RPEventListener.
        dialog.findViewById(ResourceUtil.getId(game, "jc_cj_redpackage_close")).performClick();
        idle();

        // This overload reports the reward as JSON with the area, adid and channel of the ad that
        // served it.
        ELVORIAProxy.showRewardVideo(recorder(ELVORIAProxy.ProxyRewardVideoInterface.class, calls));
        idle();
        // Both listeners record into one list, so the assertion also fixes the red package close
        // before the video reward.
        assertEquals(List.of("onRedpackageClosed 88",
                "isVideoRewarded {\"area_id\":\"14652\",\"adid\":\"946000102\",\"ad_channel\":\"mobrain\"}"), calls);
    }

    @Test
    public void callsBeforeTheSdkIsReadyOnlyTip() throws Exception {
        Activity game = freshGame();
        set(ELVORIAProxy.class, "isELVORIAReady", false);
        // With isELVORIAReady false, gated calls stop at the facade; the finally block restores
        // the static flag for later tests.
        try {
            ELVORIAProxy.init(game, recorder(ProxyChannelSDKListener.class, new ArrayList<>()));
            ELVORIAProxy.init(game);
            // Neither init reaches the entry, with or without a listener.
            assertEquals(0, entryInits());
            ELVORIAProxy.syncUserInfo("{\"user_id\":\"u7\"}");
            // The call only shows a toast naming itself and leaves the user id empty.
            assertEquals("调用[syncUserInfo]接口成功", ShadowToast.getTextOfLatestToast());
            assertEquals("", JCRouter.getInstance().getUserService().getUserId());
        } finally {
            set(ELVORIAProxy.class, "isELVORIAReady", true);
        }
    }
}
