/*
 * Drives the mediation layer of com.elvoria.plugin.ELVORIAProxy under Robolectric. Each test first
 * calls start, which resets process state through freshGame, makes AdNetworkStandIn fail a chosen
 * number of loads, initialises the entry proxy and then installs a recording JCProxyADListener.
 * The tests then issue shows and idle the main looper, so listener callbacks land in the static
 * calls list. AdLogRepository rows and MobclickAgent log lines confirm what reached TrackService.
 */
package com.elvoria.plugin;

import static com.jc.plugin.EntryTestSupport.freshGame;
import static com.jc.plugin.EntryTestSupport.idle;
import static com.jc.plugin.EntryTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdNetworkStandIn;
import com.elvoria.common.room.entity.AdLog;
import com.elvoria.common.room.repository.AdLogRepository;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.control.ADConfig;
import com.elvoria.plugin.listener.JCProxyADListener;
import com.elvoria.router.service.TrackService;
import com.elvoria.track.TrackTestSupport;
import com.jc.plugin.listeners.ProxyChannelSDKListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mediation as the SDK entry runs it after init; events reach the listener and TrackService. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * Shared by start and the tests, and replaced by a new list in each start, so callbacks from
     * an earlier test never appear in a later one.
     */
    private static List<String> calls;

    /** The game's start; the first loads fail as asked. */
    private static void start(int failedLoads) throws Exception {
        Activity game = freshGame();
        // Set before init so that the loads made during init meet the failures; with start(2) the
        // test below finds neither the inter nor the reward video pool ready.
        AdNetworkStandIn.failNextLoads(failedLoads, new AdError(20001, "no fill"));
        com.jc.plugin.ELVORIAProxy.init(game, recorder(ProxyChannelSDKListener.class, new ArrayList<>()));
        // Lets the init work posted to the main looper run before the recording listener is
        // installed.
        idle();
        calls = new ArrayList<>();
        // Installed after idle, so callbacks from init's own loads are not in the list.
        ELVORIAProxy.setProxyADListener(recorder(JCProxyADListener.class, calls));
    }

    private static List<String> adLogs() {
        List<String> events = new ArrayList<>();
        // Flattens each row to "eventName posId" so tests can match rows with contains and
        // containsAll.
        for (AdLog log : AdLogRepository.INSTANCE.getAllAdLog()) events.add(log.getAdEventName() + " " + log.getPosId());
        return events;
    }

    @Test
    public void poolsServeTheShowsAndRefill() throws Exception {
        start(0);
        assertTrue(ELVORIAProxy.isInterReady());
        ELVORIAProxy.showInter();
        assertTrue(ELVORIAProxy.isRewardVideoReady());
        ELVORIAProxy.showRewardVideo();
        ELVORIAProxy.showBanner();
        idle();
        // The list fixes the whole order per format: request success, then show, reward and close
        // callbacks. Any extra, missing or reordered callback fails the test.
        assertEquals(List.of("onRequestInterSuccess", "onShowInterSuccess", "onShowInterVideoSuccess", "onClosedInter true",
                "onRequestVideoSuccess", "onShowVideoSuccess", "onShowVideoEnd", "onRewarded true", "onVideoClosed",
                "onRequestBannerSuccess", "onShowBannerSuccess"), calls);
        // Checked after idle: both pools are ready again after serving a show.
        assertTrue(ELVORIAProxy.isInterReady());
        assertTrue(ELVORIAProxy.isRewardVideoReady());

        // Each AdLog row carries the position id of the ad that served it, so inter, reward video
        // and banner rows are told apart by id.
        assertTrue(adLogs().containsAll(List.of(TrackService.EVENT_JC_REQUEST_INTER_SUCCESS + " 946000101",
                TrackService.EVENT_JC_CLOSE_INTER + " 946000101", TrackService.EVENT_JC_REWARDED + " 946000102",
                TrackService.EVENT_JC_SHOW_BANNER_SUCCESS + " 946000100")));
        // The reward video close also reaches MobclickAgent, with area and channel packed into the
        // code string in 【】 brackets.
        assertTrue(TrackTestSupport.logs("MobclickAgent").stream().anyMatch(s -> s.startsWith("onEvent " + TrackService.EVENT_JC_CLOSE_RVIDEO
                + " {code=AreaId【14652】; ADChannel【mobrain】;")));
    }

    @Test
    public void showsWithoutAReadyAdFailAndBannerFallsToTheNextEntry() throws Exception {
        // Two failed loads leave the pools empty, so the shows below fail without any idle: the
        // failures are reported synchronously.
        start(2);
        assertFalse(ELVORIAProxy.isInterReady());
        ELVORIAProxy.showInter();
        ELVORIAProxy.showRewardVideo();
        // Both failures use code -1 and name the pool that had no ready ad.
        assertEquals(List.of("onShowInterFailure -1, no inter ad ready", "onShowVideoFailure -1, no reward video ready"), calls);

        // Lets the pending work from start settle; clear then drops its callbacks so only the
        // banner's are checked.
        idle();
        calls.clear();
        // A config for area 14650 with two banner entries: b2 at priority 2 and b1 at priority 1.
        // The single failed load below is taken by b1, tried first, and the banner falls through
        // to b2, as the AdLog row for b2 shows.
        ADContext.getInstance().setADConfig(new ADConfig("{\"14650\":{\"ad_type\":\"banner\",\"info\":{\"height\":50},\"waterfall\":["
                + "{\"priority\":2,\"ad_channel\":\"mobrain\",\"ad_type\":\"banner\",\"placement_id\":\"b2\"},"
                + "{\"priority\":1,\"ad_channel\":\"mobrain\",\"ad_type\":\"banner\",\"placement_id\":\"b1\"}]}}"));
        AdNetworkStandIn.failNextLoads(1, new AdError(20001, "no fill"));
        ELVORIAProxy.showBanner();
        idle();
        assertEquals(List.of("onRequestBannerSuccess", "onShowBannerSuccess"), calls);
        assertTrue(adLogs().contains(TrackService.EVENT_JC_SHOW_BANNER_SUCCESS + " b2"));
    }
}
