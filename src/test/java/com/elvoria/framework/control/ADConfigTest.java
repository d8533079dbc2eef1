/*
 * Builds ADConfig from one JSON config that holds channel init params and one area each for inter,
 * reward video, banner, splash and native. The tests then check parsing, per-area entry selection,
 * lookup by adid and waterfall refresh. Entries in an area are picked by priority, lowest first.
 * getInterByAreaIdWithTimeAndFree passes over entries that were marked loading with a recent load
 * time. The activity registered in setUp supplies the display metrics that the banner width is
 * compared against.
 */
package com.elvoria.framework.control;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.elvoria.base.api.JCChannel;
import com.elvoria.common.constants.ADStatus;
import com.elvoria.common.constants.ADType;
import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.utils.DensityUtil;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.bean.Banner;
import com.elvoria.framework.bean.Inter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad config's parsing and selection rules. */
@RunWith(RobolectricTestRunner.class)
public class ADConfigTest {
    /**
     * The lookups below assert that the priority 999 entry, iLast, is what getLastInterByAreaId
     * returns. After a refresh with no such entry there is no last entry.
     */
    static final String CONFIG = "{\"init\":{\"mobrain\":{\"appid\":\"a1\",\"appname\":\"game\"}},"
            + "\"inter_1\":{\"ad_type\":\"inter\",\"waterfall_id\":\"wfI\",\"info\":{\"pool_size\":2,\"scenario\":2,"
            + "\"native_pacing\":5,\"waterfall_condition\":\"ecpm\",\"waterfall_config\":[1]},\"waterfall\":["
            + "{\"priority\":2,\"ad_channel\":\"mobrain\",\"placement_id\":\"i2\"},"
            + "{\"priority\":1,\"ad_channel\":\"mobrain\",\"placement_id\":\"i1\"},"
            + "{\"priority\":999,\"ad_channel\":\"mobrain\",\"placement_id\":\"iLast\"}]},"
            + "\"rv_1\":{\"ad_type\":\"rvideo\",\"info\":{\"scenario\":2},\"waterfall\":["
            + "{\"priority\":1,\"ad_channel\":\"mobrain\",\"placement_id\":\"r1\"}]},"
            + "\"banner_1\":{\"ad_type\":\"banner\",\"info\":{\"width\":300,\"banner_priority\":2},\"waterfall\":["
            + "{\"priority\":5,\"ad_type\":\"banner\",\"ad_channel\":\"mobrain\",\"placement_id\":\"b5\"},"
            + "{\"priority\":3,\"ad_type\":\"native\",\"ad_channel\":\"mobrain\",\"placement_id\":\"b3\"}]},"
            + "\"splash_1\":{\"ad_type\":\"splash\",\"info\":{\"scenario\":1},\"waterfall\":["
            + "{\"priority\":2,\"ad_channel\":\"mobrain\",\"placement_id\":\"s2\"},"
            + "{\"priority\":1,\"ad_channel\":\"mobrain\",\"placement_id\":\"s1\"}]},"
            + "\" native_1 \":{\"ad_type\":\"native\",\"info\":{\"scenario\":3},\"waterfall\":["
            + "{\"priority\":1,\"ad_channel\":\"mobrain\",\"placement_id\":\"n1\"}]}}";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner width check reads this activity's metrics, so the activity is registered
        // before any config is built.
        SDKContext.getInstance().setELVORIAMainActivity(activity);
    }

    @Test
    public void parsesEveryAreaType() throws Exception {
        ADConfig config = new ADConfig(CONFIG);
        assertEquals("a1", new JSONObject(config.getADChannelInitParams(JCChannel.CHANNEL_MOBRAIN)).getString("appid"));
        assertEquals(ADType.Splash, config.getRealADTypeByAreaId("splash_1"));
        assertEquals("wfI", ADContext.getInstance().getWaterfallId("inter_1"));
        assertEquals("ecpm", Waterfall.getAreaWaterfallCondition("inter_1"));
        // banner: the weight of the entry's own type (x1000) is added; linked in priority order
        Banner first = config.getBannerByAreaIdWithPriority("banner_1");
        assertEquals("b3", first.getAdid());
        assertEquals(3, first.getPriority());
        // b5 is a banner entry in an area with banner_priority 2, so its priority becomes 5 + 2 *
        // 1000 = 2005, and it links after b3 (3).
        assertEquals(2005, first.getNext().getPriority());
        assertNull(first.getNext().getNext());
        assertEquals("s1", config.getSplashByAreaIdWithPriority("splash_1").getAdid());
        // portrait: the banner width is the screen width in dp
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The configured width of 300 is not what comes back. The expected value is computed from
        // the same display metrics instead of a constant.
        assertEquals(DensityUtil.px2dip(activity, dm.widthPixels), new JSONObject(config.getBannerInfo("banner_1")).getInt("width"));
        // pool size: configured, else 1
        assertEquals(2, config.getInterPoolSizeByAreaId("inter_1"));
        // rv_1 has no pool_size, so the default of 1 applies.
        assertEquals(1, config.getRewardVideoPoolSizeByAreaId("rv_1"));
        // scenario: recorded above 1, never for reward video
        assertEquals(2, new JSONObject(config.getScenarioMap().get("inter_1")).getInt("ad_type"));
        assertTrue(config.getScenarioMap().containsKey("native_1")); // its key has spaces around it
        // splash_1's scenario 1 is not above 1, so it is left out. rv_1 has scenario 2 but is
        // reward video, so it is left out too.
        assertFalse(config.getScenarioMap().containsKey("splash_1"));
        assertFalse(config.getScenarioMap().containsKey("rv_1"));
    }

    @Test
    public void selectsByTimeAndFreeReleasingAfter30s() {
        ADConfig config = new ADConfig(CONFIG);
        // i1 wins on priority 1 over i2's 2. Marking it LOADING with the current time takes it out
        // of the next pick.
        Inter i1 = config.getInterByAreaIdWithTimeAndFree("inter_1");
        assertEquals("i1", i1.getAdid());
        i1.setAdStatus(ADStatus.LOADING);
        i1.setLoadTime(System.currentTimeMillis());
        Inter i2 = config.getInterByAreaIdWithTimeAndFree("inter_1");
        assertEquals("i2", i2.getAdid());
        i2.setAdStatus(ADStatus.LOADING);
        i2.setLoadTime(System.currentTimeMillis());
        // With i1 and i2 both loading, iLast is not offered either. The result is an Inter with an
        // empty adid and ERROR status rather than null.
        Inter none = config.getInterByAreaIdWithTimeAndFree("inter_1");
        assertEquals("", none.getAdid());
        assertEquals(ADStatus.ERROR, none.getAdStatus());
        // Both i1 and i2 count as loading here.
        assertEquals(2, config.getLoadingInterByAreaId("inter_1"));
        // Moving i1's load time back by 30 000 ms frees it, so the same object is returned again
        // and only i2 is still counted as loading.
        i1.setLoadTime(System.currentTimeMillis() - 30 * 1000);
        assertSame(i1, config.getInterByAreaIdWithTimeAndFree("inter_1"));
        assertEquals(1, config.getLoadingInterByAreaId("inter_1"));
        // An unknown area yields null, unlike the empty ERROR Inter returned for a known area with
        // no free entry.
        assertNull(config.getInterByAreaIdWithTimeAndFree("no_area"));
    }

    @Test
    public void findsByAdidIncludingTheLastEntry() {
        ADConfig config = new ADConfig(CONFIG);
        assertEquals("i2", config.getInterByAreaIdAndAdid("inter_1", "i2").getAdid());
        // The priority 999 entry is found by adid too, and it is the same object
        // getLastInterByAreaId returns.
        assertSame(config.getLastInterByAreaId("inter_1"), config.getInterByAreaIdAndAdid("inter_1", "iLast"));
        assertNull(config.getInterByAreaIdAndAdid("inter_1", "nope"));
        assertEquals("r1", config.getRewardVideoByAreaIdAndAdid("rv_1", "r1").getAdid());
        assertEquals("b5", config.getBannerByAreaIdAndAdid("banner_1", "b5").getAdid());
        // The lookup uses native_1 without spaces, although the JSON key has spaces around it.
        assertEquals("n1", config.getNativeAdByAreaIdAndAdid("native_1", "n1").getAdid());
    }

    @Test
    public void refreshWaterfallSwapsTheAreaKeepingItsInfo() throws Exception {
        ADConfig config = new ADConfig(CONFIG);
        // Replaces inter_1's waterfall with a single entry under waterfall id wf2.
        config.refreshWaterfall("inter_1", "wf2", new JSONArray("[{\"priority\":4,\"ad_channel\":\"mobrain\",\"placement_id\":\"x1\"}]"));
        assertNull(config.getInterByAreaIdAndAdid("inter_1", "i1"));
        // Every old entry, including the last one, is gone after the swap.
        assertNull(config.getLastInterByAreaId("inter_1"));
        Inter x1 = config.getInterByAreaIdWithTimeAndFree("inter_1");
        assertEquals("x1", x1.getAdid());
        // The new entry carries the waterfall id passed to refreshWaterfall, while the area's info
        // block is kept: pool_size stays 2.
        assertEquals("wf2", x1.getWaterfallId());
        assertEquals(2, config.getInterPoolSizeByAreaId("inter_1"));
    }

    @Test
    public void nonObjectInitValueStopsParsing() {
        ADConfig config = new ADConfig("{\"init\":{\"mobrain\":\"x\"},\"rv_2\":{\"ad_type\":\"rvideo\",\"waterfall\":"
                + "[{\"priority\":1,\"ad_channel\":\"mobrain\",\"placement_id\":\"r1\"}]}}");
        assertNull(config.getADChannelInitParams(JCChannel.CHANNEL_MOBRAIN));
        // A string instead of an object under init ends parsing there. The reward-video area after
        // it is never read, so its type stays Unknown.
        assertEquals(ADType.Unknown, config.getRealADTypeByAreaId("rv_2"));
    }
}
