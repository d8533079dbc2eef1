/*
 * Tests the offer wall screen and its JavaScript bridge against the local StubServer, and provides
 * static helpers that the reward-video tests and the game example reuse. setUp starts and clears
 * the server and initializes the SDK controller. For both units it also empties the campaign
 * cache, saves default unit settings and registers a listener that records each callback into
 * events, so every test starts with no cached campaigns and no events. open builds the screen from
 * an intent, openPage waits for the page URL, and call invokes the windvane interface as the page
 * would; for getInfo, call pulls the Base64 answer out of the evaluated JavaScript. await
 * alternates looper idling with short sleeps, so work done outside the main looper can finish.
 */
package com.norsatia.msdk.offerwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvoria.stubserver.OfferWallEndpoints;
import com.elvoria.stubserver.StubServer;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.ResourceUtil;
import com.norsatia.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.norsatia.msdk.offerwall.cache.CampaignCache;
import com.norsatia.msdk.offerwall.jscommon.OfferWall;
import com.norsatia.msdk.offerwall.manager.OfferWallManager;
import com.norsatia.msdk.offerwall.view.MTGOfferWallActivity;
import com.norsatia.msdk.offerwall.view.MTGOfferWallRewardVideoActivity;
import com.norsatia.msdk.setting.SettingManager;
import com.norsatia.msdk.setting.UnitSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
    /**
     * Tests compare this URL with the web view's last loaded URL, and pass it to onPageFinished as
     * the page that ended loading.
     */
    public static final String PAGE = "http://127.0.0.1:18931/offerwall/page.html";
    /**
     * JUnit creates a new instance for each test and setUp re-registers the listeners every time,
     * so the static listener map always writes into the current test's list.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        // Clearing keeps indexes such as received(...).get(0) and get(1) from counting requests
        // left over from earlier tests.
        StubServer.clear();
        SdkController.getInstance().init(RuntimeEnvironment.getApplication()); // the program's start
        for (String unit : new String[] {"ow_unit_1", "ow_unit_nopage"}) {
            CampaignCache.getInstance().removeCampaigns(CampaignCache.getInstance().getCampaigns(unit), unit);
            SettingManager.getInstance().saveUnitSetting(SdkController.getInstance().getAppId(), UnitSetting.getDefault(unit));
            OfferWallManager.innerListeners.put(unit, new OfferWallManager.InnerListener() {
                public void onShowSuccess() { events.add("success"); }
                public void onShowFailed(String message) { events.add("failed:" + message); }
                public void onClick() { events.add("click"); }
                public void onClose() { events.add("close"); }
            });
        }
    }

    /**
     * The deadline is 10 s from the first call; each round runs due main-looper tasks, then sleeps
     * 20 ms. An already-true condition returns without idling, and a condition still false after
     * the deadline fails the test with "timed out".
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A null unit or user is put into the intent as a null extra, which the no-offer and no-user
     * tests rely on; setup() runs the whole create-to-resume lifecycle before returning.
     */
    public static ActivityController<MTGOfferWallActivity> open(String unit, String user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTGOfferWallActivity.class)
                .putExtra("unitId", unit).putExtra("userId", user).putExtra("title_text", "Rewards");
        return Robolectric.buildActivity(MTGOfferWallActivity.class, intent).setup();
    }

    /**
     * The id is resolved by name through ResourceUtil; the generic return lets callers assign the
     * view to a TextView or WebView directly, and a wrong type fails at that assignment.
     */
    static <T extends View> T view(android.app.Activity a, String id) {
        return a.findViewById(ResourceUtil.getResId(a, id, "id"));
    }

    /** Opens the wall and waits until the page of the unit is loaded in its web view. */
    public static WebView openPage(MTGOfferWallActivity a) throws InterruptedException {
        WebView wv = view(a, "mintegral_offerwall_wv");
        // Returns as soon as the page URL is loaded, while the view may still be GONE; visibility
        // is checked by the callers.
        await(() -> PAGE.equals(shadowOf(wv).getLastLoadedUrl()));
        return wv;
    }

    /** The page's call through the web view's JavaScript interface; returns the answer it got. */
    public static String call(WebView wv, String method, String params) throws InterruptedException {
        // The previous string is kept so that a new answer can be detected by reference: the await
        // below uses != rather than equals, so even an answer with identical text counts once it
        // is a new object.
        String before = shadowOf(wv).getLastEvaluatedJavascript();
        ((WindVaneWebView.JsBridge) shadowOf(wv).getJavascriptInterface("windvane")).call("OfferWall", method, "cb" + method, params);
        shadowOf(Looper.getMainLooper()).idle();
        // Only getInfo waits for and returns an answer; every other method returns null after a
        // single idle.
        if (!method.equals("getInfo")) return null;
        await(() -> shadowOf(wv).getLastEvaluatedJavascript() != before);
        // [^"]* allows an empty capture, so onResult("cbgetInfo","") yields "", which the failure
        // tests compare against.
        Matcher m = Pattern.compile("onResult\\(\"cbgetInfo\",\"([^\"]*)\"\\)").matcher(shadowOf(wv).getLastEvaluatedJavascript());
        assertTrue(m.find());
        return m.group(1);
    }

    public static List<String> ids(String answer) throws Exception {
        // Decodes the answer with NO_WRAP Base64, parses it as JSON and returns the id of each
        // campaignList entry in list order.
        JSONArray list = new JSONObject(new String(Base64.decode(answer, Base64.NO_WRAP))).getJSONArray("campaignList");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) ids.add(list.getJSONObject(i).getString("id"));
        return ids;
    }

    /**
     * One map per request received on the path, in arrival order, parsed from its query string.
     */
    static List<Map<String, String>> arrived(String path) throws InterruptedException {
        List<Map<String, String>> list = new ArrayList<>();
        for (StubServer.Received r : StubServer.received(path)) list.add(OfferWallEndpoints.parseQuery(r.query));
        return list;
    }

    /**
     * Returns the matching campaign's JSON text, ready to pass back as a bridge parameter; an
     * AssertionError names the id when it is absent.
     */
    public static String campaign(String answer, String id) throws Exception {
        JSONArray list = new JSONObject(new String(Base64.decode(answer, Base64.NO_WRAP))).getJSONArray("campaignList");
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i).toString();
        throw new AssertionError(id);
    }

    /** The offer wall screen loads the unit, shows its page, tells the listener, closes. */
    @Test
    public void offerWallActivityShowsTheUnitsPage() throws Exception {
        // The user id contains a space on purpose; it later shows up form-encoded as user+7 in the
        // notice query.
        ActivityController<MTGOfferWallActivity> controller = open("ow_unit_1", "user 7");
        MTGOfferWallActivity a = controller.get();
        assertEquals("Rewards", ((TextView) view(a, "mintegral_offerWall_tv_title")).getText().toString());
        WebView wv = openPage(a);
        // The web view stays GONE after the page URL loads; it turns VISIBLE only after
        // onPageFinished and the page's getInfo call.
        assertEquals(View.GONE, wv.getVisibility());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, PAGE);
        assertEquals(Arrays.asList("c101", "c102", "c103"), ids(call(wv, "getInfo", "{}")));
        assertEquals(View.VISIBLE, wv.getVisibility());
        // Twenty seconds of looper time passes any load timeout, and the visible page and hidden
        // no-offer text stay unchanged afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, view(a, "mintegral_offerwall_tv_no_offer").getVisibility());
        // A download started in the page is handed on as a started activity whose data is the
        // download URL.
        shadowOf(wv).getDownloadListener().onDownloadStart("http://127.0.0.1:18931/app.apk", "", "", "", 1);
        assertEquals("http://127.0.0.1:18931/app.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The back button finishes the screen, and destroy() reports close, so each callback
        // arrives exactly once: success, then close.
        view(a, "mintegral_offerwall_iv_back").performClick();
        assertTrue(a.isFinishing());
        controller.destroy();
        assertEquals(Arrays.asList("success", "close"), events);
    }

    /** The page's getInfo, install and playVideo through the bridge. */
    @Test
    public void offerWallBridgeAnswersThePage() throws Exception {
        MTGOfferWallActivity a = open("ow_unit_1", "user 7").get();
        WebView wv = openPage(a);
        String first = call(wv, "getInfo", "{}");
        await(() -> CampaignCache.getInstance().getCampaigns("ow_unit_1") == null);
        // the cache was served and dropped: the next getInfo loads more from the server, without the shown ids
        assertEquals(Arrays.asList("c103"), ids(call(wv, "getInfo", "{\"exclude_ids\":[\"c101\",\"c102\"]}")));
        // get(1) is the second campaigns request, the one made by the getInfo with exclude_ids;
        // the ids arrive joined by a comma.
        assertEquals("c101,c102", arrived("/offerwall/campaigns").get(1).get("exclude_ids"));

        call(wv, "install", campaign(first, "c102"));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:18931/offerwall/landing?id=c102", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("offer_type=1&user_id=user+7&cb_type=2", StubServer.received("/offerwall/notice").get(0).query.substring(1));
        assertEquals("/offerwall/notice/c102", StubServer.received("/offerwall/notice").get(0).path);
        await(() -> StubServer.received("/offerwall/report").size() == 1);
        // The extra 300 ms gives a second report time to arrive, so the one-element list shows
        // that only the click report was sent.
        Thread.sleep(300);
        assertEquals(Arrays.asList("offerwall_click"), keys(arrived("/offerwall/report"))); // offer type 1: no TrackingManager report

        call(wv, "playVideo", campaign(first, "c101"));
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(MTGOfferWallRewardVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("c101", ((CampaignEx) video.getSerializableExtra("campaign")).getId());
        assertEquals("ow_unit_1", video.getStringExtra("unitId"));
        // After playVideo there are three reports in all, one of them keyed click, and the
        // listener has seen one click each for install and for playVideo.
        await(() -> StubServer.received("/offerwall/report").size() == 3);
        assertTrue(keys(arrived("/offerwall/report")).contains("click"));
        assertEquals(Arrays.asList("click", "click"), events);

        // the end screen (state 2) answers with the reward screen's own campaign, or empty without one
        MTGOfferWallRewardVideoActivity reward = Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, video).setup().get();
        // A web view created on the reward activity is answered from that screen's own campaign,
        // so the list holds only c101.
        assertEquals(Arrays.asList("c101"), ids(call(new WindVaneWebView(reward), "getInfo", "{}")));
        reward = Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, new Intent().putExtra("unitId", "ow_unit_1")).setup().get();
        assertEquals("", call(new WindVaneWebView(reward), "getInfo", "{}"));
    }

    /**
     * Collects the key parameter of each query in order; a query without one contributes null.
     */
    static List<String> keys(List<Map<String, String>> queries) {
        List<String> keys = new ArrayList<>();
        for (Map<String, String> q : queries) keys.add(q.get("key"));
        return keys;
    }

    @Test
    public void noOfferViewWhenNothingCanBeShown() throws Exception {
        // With no unit the no-offer text is visible as soon as setup returns, without any waiting.
        MTGOfferWallActivity a = open(null, "u").get();
        TextView noOffer = view(a, "mintegral_offerwall_tv_no_offer");
        assertEquals(View.VISIBLE, noOffer.getVisibility());
        assertTrue(noOffer.getText().toString().startsWith("Sorry, there is no available offer"));

        // The listener's failure event arrives asynchronously, hence the await; the unit's cached
        // campaigns are dropped, and the no-offer view is shown.
        a = open("ow_unit_nopage", "u").get(); // campaigns load, but the unit has no page
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed:offerwall htmlurl is null"), events);
        assertNull(CampaignCache.getInstance().getCampaigns("ow_unit_nopage"));
        assertEquals(View.VISIBLE, view(a, "mintegral_offerwall_tv_no_offer").getVisibility());

        // ow_unknown has no listener from setUp, so the test checks only that the no-offer view
        // appears and that no page URL was ever loaded.
        a = open("ow_unknown", "u").get(); // the server refuses the load
        TextView unknown = view(a, "mintegral_offerwall_tv_no_offer");
        await(() -> unknown.getVisibility() == View.VISIBLE);
        assertNull(shadowOf((WebView) view(a, "mintegral_offerwall_wv")).getLastLoadedUrl());
    }

    @Test
    public void loadTimeoutShowsNoOfferAndNonOfferWallPageIsRevealed() throws Exception {
        MTGOfferWallActivity a = open("ow_unit_1", "u").get();
        WebView late = openPage(a);
        // Fifteen seconds of looper time lets the load timeout fire before the page reports
        // finished, so the late finish adds no success event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        shadowOf(late).getWebViewClient().onPageFinished(late, PAGE); // finishing after the timeout is no success
        assertEquals(Arrays.asList("failed:load page timeout"), events);
        TextView noOffer = view(a, "mintegral_offerwall_tv_no_offer");
        assertEquals("No offers right now. Come back soon.", noOffer.getText().toString());
        assertEquals(View.VISIBLE, noOffer.getVisibility());

        events.clear(); // the URL is known now: the page opens at once
        // The page URL is already known from the previous open, so setup loads it at once and no
        // await is needed.
        a = open("ow_unit_1", "u").get();
        WebView wv = view(a, "mintegral_offerwall_wv");
        assertEquals(PAGE, shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, PAGE); // a page that never calls getInfo
        // The page is shown without any getInfo call and stays visible through another 15 s, with
        // success reported only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, wv.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, view(a, "mintegral_offerwall_tv_no_offer").getVisibility());
        assertEquals(Arrays.asList("success"), events);

        events.clear(); // closed while the page loads: no timeout after the close
        // Destroying right after setup cancels the pending load timeout, so 15 s of looper time
        // adds no failure after the close event.
        open("ow_unit_1", "u").destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Arrays.asList("close"), events);
    }

    @Test
    public void getInfoAnswersEmptyOnFailuresAndInstallAppendsParams() throws Exception {
        // A null user id makes getInfo answer empty; install still works without one, sending an
        // empty user_id= in the notice query.
        MTGOfferWallActivity a = open("ow_unit_1", null).get();
        WebView wv = openPage(a);
        assertEquals("", call(wv, "getInfo", "{}")); // no user id
        String c101 = new JSONObject().put("id", "c101").put("offer_type", 0)
                .put("notice_url", "http://127.0.0.1:18931/offerwall/notice?id=c101")
                .put("click_url", "http://127.0.0.1:18931/offerwall/click?id=c101").toString();
        call(wv, "install", c101);
        // Offer type 0 produces two reports, where offer type 1 in offerWallBridgeAnswersThePage
        // produced only one; the notice query is compared without trimming.
        await(() -> StubServer.received("/offerwall/report").size() == 2 && !StubServer.received("/offerwall/notice").isEmpty());
        assertEquals("id=c101&offer_type=0&user_id=&cb_type=2", StubServer.received("/offerwall/notice").get(0).query);

        a = open("ow_unit_1", "u").get();
        wv = openPage(a);
        // every campaign excluded: the load gives none
        CampaignCache.getInstance().removeCampaigns(CampaignCache.getInstance().getCampaigns("ow_unit_1"), "ow_unit_1");
        assertEquals("", call(wv, "getInfo", "{\"exclude_ids\":\"[\\\"c101\\\",\\\"c102\\\",\\\"c103\\\"]\"}"));

        // Empty ids are dropped, so the ids a and "" give the list [a]; an empty exclude list
        // gives null rather than an empty list.
        assertEquals(Arrays.asList("a"), new OfferWall().getExcludeIdList("{\"exclude_ids\":\"[\\\"a\\\",\\\"\\\"]\"}"));
        assertNull(new OfferWall().getExcludeIdList("{\"exclude_ids\":[]}"));
    }
}
