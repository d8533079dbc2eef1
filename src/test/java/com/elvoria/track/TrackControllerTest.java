/*
 * Checks how TrackController routes init, events and uploads to the analytics SDKs and HTTP
 * endpoints. Each test starts from freshStart, which resets SDKContext and TrackController's
 * static fields and starts StubServer. SDK calls are observed as ShadowLog lines under each SDK's
 * tag through assertLogged, and HTTP uploads are read back from StubServer with awaitReceived.
 * Keys come from the strategy JSON that JCRouter's InAppService supplies, and the manifest values
 * are used when that JSON does not parse.
 */
package com.elvoria.track;

import static com.elvoria.track.TrackTestSupport.awaitReceived;
import static com.elvoria.track.TrackTestSupport.freshStart;
import static com.elvoria.track.TrackTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.gameadapter.api.JCADInfo;
import com.elvoria.router.JCRouter;
import com.elvoria.router.service.InAppService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackControllerTest {
    /**
     * The Robolectric application returned by freshStart and passed to TrackController.init.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = freshStart();
    }

    /**
     * Substring match over every message of the tag. On failure it lists all the messages, so a
     * changed format shows up in the error.
     */
    private static void assertLogged(String tag, String text) {
        List<String> logs = logs(tag);
        for (String msg : logs) if (msg.contains(text)) return;
        throw new AssertionError(tag + " has no \"" + text + "\" in " + logs);
    }

    @Test
    public void initTakesStrategyKeysSendsStartEventsAndBindsTheUser() throws Exception {
        TrackController.init(app);

        // Strategy keys and the strategy channel take precedence over the manifest ones when the
        // strategy JSON parses.
        assertLogged("TCAgent", "init appKey=talking_strategy_key channel=jc_strategy_channel");
        assertLogged("ThinkingAnalyticsSDK",
                "TDConfig.getInstance appId=thinking_strategy_key serverUrl=http://127.0.0.1:18931/thinkingdata");
        // The start events carry counters from SDKContext as name suffixes, so the expected text
        // is built from the same getters.
        assertLogged("ThinkingAnalyticsSDK", "track EVENT_JC_RETENTION_" + SDKContext.getInstance().getRetentionAll());
        assertLogged("MobclickAgent", "onEvent EVENT_JC_START_COUNTS_" + SDKContext.getInstance().getStartCounts());

        // the user arrives after init: the user-id retryer binds it on its next try, then the plan id
        JCRouter.getInstance().getUserService().syncUserInfo("{\"user_id\":\"u-7\",\"plan_id\":\"plan-3\"}");
        // Advances the main looper clock by one second so the delayed retry runs; without it
        // neither login nor user_setOnce would be logged yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertLogged("ThinkingAnalyticsSDK", "login u-7");
        assertLogged("ThinkingAnalyticsSDK", "user_setOnce {\"plan_id\":\"plan-3\"}");
    }

    @Test
    public void badStrategyJsonFallsBackToTheManifest() throws Exception {
        // Reaches JCRouter's inAppService by reflection to swap it for a lambda that returns
        // truncated, unparseable JSON.
        Field field = JCRouter.class.getDeclaredField("inAppService");
        field.setAccessible(true);
        Object strategyService = field.get(JCRouter.getInstance());
        field.set(JCRouter.getInstance(), (InAppService) () -> "{\"stat_channel\": ");
        try {
            TrackController.init(app);
            TrackController.initUmeng();
        } finally {
            field.set(JCRouter.getInstance(), strategyService);
        }
        // With the strategy unreadable, TCAgent, ThinkingAnalyticsSDK and UMConfigure all get
        // manifest keys, and the channel becomes umeng_official.
        assertLogged("TCAgent", "init appKey=talking_manifest_key channel=umeng_official");
        assertLogged("ThinkingAnalyticsSDK", "appId=thinking_manifest_key");
        assertLogged("UMConfigure", "init appKey=umeng_manifest_key channel=umeng_official");
    }

    @Test
    public void initUmengTakesTheStrategyKeyAndFollowsActivities() {
        TrackController.init(app);
        TrackController.initUmeng();
        assertLogged("UMConfigure", "init appKey=umeng_strategy_key channel=jc_strategy_channel");

        // A bare Activity is taken through resume and pause. Exactly one onResume and one onPause,
        // in that order, must reach MobclickAgent, so initUmeng's lifecycle tracking fires once
        // per transition.
        Robolectric.buildActivity(Activity.class).create().resume().pause();
        assertEquals(List.of("onResume android.app.Activity", "onPause android.app.Activity"),
                logs("MobclickAgent").stream().filter(m -> m.startsWith("onResume") || m.startsWith("onPause")).toList());
    }

    @Test
    public void adAndNormalEventsReachTheThreeAnalyticsSdks() {
        TrackController.init(app);
        // The JCADInfo fields become 【】-bracketed parts of one code string. MobclickAgent and
        // TCAgent receive it as a map entry, and ThinkingAnalyticsSDK receives it as the msg field
        // of JSON.
        JCADInfo info = new JCADInfo();
        info.setAreaId("14651");
        info.setAdChannel("mobrain");
        info.setSourceAdid("946000101");
        info.setCode(4001);
        info.setMsg("no fill");
        TrackController.upJinChanADEvent("event_jc_request_inter_failure", info);
        TrackController.upJinChanNormalEvent("game_level", Collections.singletonMap("level", "5"));

        // Shared leading part of the code string; Adid, JCCode and JCMsg follow later in the same
        // string.
        String code = "code=AreaId【14651】; ADChannel【mobrain】;";
        assertLogged("MobclickAgent", "onEvent event_jc_request_inter_failure {" + code);
        assertLogged("MobclickAgent", "Adid【946000101】; JCCode【4001】; JCMsg【no fill】;");
        assertLogged("TCAgent", "onEvent event_jc_request_inter_failure label= {" + code);
        assertLogged("ThinkingAnalyticsSDK", "track event_jc_request_inter_failure {\"msg\":\"AreaId【14651】");
        // Normal events pass the map through unchanged: level=5 for the map SDKs and {"level":"5"}
        // for ThinkingAnalyticsSDK.
        assertLogged("MobclickAgent", "onEvent game_level {level=5}");
        assertLogged("TCAgent", "onEvent game_level label= {level=5}");
        assertLogged("ThinkingAnalyticsSDK", "track game_level {\"level\":\"5\"}");
    }

    @Test
    public void trackMsLogPostsTheEventsWithTheAppsIds() throws Exception {
        // Advertiser id and name set through the user service come back as adidcardid and
        // bnumberid in the upload body.
        JCRouter.getInstance().getUserService()
                .syncUserInfo("{\"advertiser_id\":\"adv-1\",\"advertiser_name\":\"bn-2\"}");
        // No TrackController.init call in this test; trackMsLog posts with only the state that
        // freshStart and the user service provide.
        TrackController.trackMsLog(new JSONArray().put(new JSONObject().put("ad_event_name", "show")),
                Collections.singletonMap("batch", 7));

        // The post may arrive after trackMsLog returns, so awaitReceived polls StubServer for it.
        JSONObject body = new JSONObject(awaitReceived("/track/log").body);
        assertEquals("jc10001", body.getString("appid"));
        assertEquals("jc_official", body.getString("channel"));
        assertEquals("jc_sub_01", body.getString("subchannel"));
        assertEquals("adv-1", body.getString("adidcardid"));
        assertEquals("bn-2", body.getString("bnumberid"));
        assertEquals("show", body.getJSONArray("events").getJSONObject(0).getString("ad_event_name"));
        // The extra map is nested under ext, and its value stays a number.
        assertEquals(7, body.getJSONObject("ext").getInt("batch"));
    }

    @Test
    public void reyunEventGoesToTheCallbackServer() throws Exception {
        TrackController.upReyunEvent("event_pay", "946000102");

        // Of this body, only eventName and adId come from the call; adPlatform csj and fill "1"
        // are set by upReyunEvent.
        JSONObject body = new JSONObject(awaitReceived("/callback").body);
        assertEquals("event_pay", body.getString("eventName"));
        assertEquals("csj", body.getString("adPlatform"));
        assertEquals("946000102", body.getString("adId"));
        assertEquals("1", body.getString("fill"));
    }
}
