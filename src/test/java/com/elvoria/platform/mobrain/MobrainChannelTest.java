/*
 * Tests the channel's banner, inter, reward video and splash adapters that
 * JCMobrainAdHelper.initSDK registers and ADContext hands out. setUp initialises the SDK adapter
 * with valid app params and clears any queued load failure. Each test then makes one load fail
 * with failNextLoads before a load that succeeds. The EventRecorder rec is passed to each request
 * and set as the loaded agent's event listener before show, so rec.events lists load and show
 * events in one order. Load results are only checked after the main looper is idled.
 */
package com.elvoria.platform.mobrain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdNetworkStandIn;
import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.agent.PluginBannerAgent;
import com.elvoria.base.api.agent.PluginInterAgent;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.common.utils.DensityUtil;
import com.elvoria.common.utils.ResourceUtil;
import com.elvoria.framework.ADContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The Mobrain channel through JCMobrainAdHelper.initSDK's registered adapters and the stand-in network. */
@RunWith(RobolectricTestRunner.class)
public class MobrainChannelTest {
    private static final JCChannel M = JCChannel.CHANNEL_MOBRAIN;
    private static final String APP = "{\"appid\":\"a1\",\"appname\":\"game\"}";
    private final ADContext ctx = ADContext.getInstance();
    private final EventRecorder rec = new EventRecorder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdNetworkStandIn.failNextLoads(0, null);
        JCMobrainAdHelper.initSDK(activity);
        // Uses its own recorder so setUp's init callback stays out of rec.events.
        sdk().startInitAdChannelSDK(APP, new EventRecorder());
    }

    private PluginSDKAdapter sdk() {
        return ctx.getPluginSDKAdapter(M);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initNeedsAppidAndAppname() {
        sdk().startInitAdChannelSDK("{\"appid\":\"a1\",\"appname\":\"\"}", rec);
        // The empty appname leaves the inter adapter not working, even after setUp's successful
        // init.
        assertFalse(ctx.getInterAdapter(M).isWork());
        sdk().startInitAdChannelSDK("not json", rec);
        sdk().startInitAdChannelSDK(APP, rec);
        // Only one initFail:-1 is logged for the two bad inits, so one of them fails without a
        // callback. The valid init then reports success.
        assertEquals(Arrays.asList("initFail:-1", "init:mobrain"), rec.events);
        assertTrue(ctx.getBannerAdapter(M).isWork());
        assertTrue(ctx.getRewardVideoAdapter(M).isWork());
        assertNotNull(ctx.getSplashAdapter(M));
    }

    @Test
    public void bannerLoadsShowsOnTopAndReportsEvents() {
        // An empty adid is reported at once as a failure with code 10001, before any idling.
        ctx.getBannerAdapter(M).requestBannerAd("", "{}", "", rec);
        AdNetworkStandIn.failNextLoads(1, new AdError(3003, "no fill"));
        // The queued failure hits this load, and its code and message reach the listener
        // unchanged.
        ctx.getBannerAdapter(M).requestBannerAd("b1", "{\"banner_pacing\":30}", "", rec);
        idle();
        ctx.getBannerAdapter(M).requestBannerAd("b1", "{}", "", rec);
        idle();
        PluginBannerAgent<?> agent = (PluginBannerAgent<?>) rec.agent;
        assertTrue(agent.isReady());
        agent.mChannelBannerEventListener = rec;
        // The top location with a topmargin of 10 gives the wrapper a top margin of 10 dp in px,
        // and its gravity stays -1, FrameLayout's unset value.
        agent.show(activity, "{\"width\":320,\"height\":50,\"location\":\"top\",\"topmargin\":10}");
        ViewGroup banner = (ViewGroup) agent.getBannerView();
        assertTrue(banner.isAttachedToWindow());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        assertEquals(DensityUtil.dip2px(activity, 10), lp.topMargin);
        assertEquals(-1, lp.gravity);
        // Clicking the first child reports click, and clicking the second reports close.
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();
        agent.gone();
        assertEquals(View.GONE, banner.getVisibility());
        agent.visible();
        assertEquals(View.VISIBLE, banner.getVisibility());
        View frame = (View) banner.getParent();
        // destroy detaches both the banner and its wrapper and leaves the agent not ready. gone
        // and visible change only visibility and add no events.
        agent.destroy();
        assertNull(banner.getParent());
        assertNull(frame.getParent()); // the wrapper leaves the activity and the SDK banner is destroyed
        assertFalse(agent.isReady());
        assertEquals(Arrays.asList("fail:10001 mobrain banner adid is empty.", "fail:3003 no fill",
                "loaded", "show", "click", "close"), rec.events);
    }

    @Test
    public void interLoadsShowsAndReportsEvents() {
        ctx.getInterAdapter(M).requestInterAd("", "wf1", "", rec);
        AdNetworkStandIn.failNextLoads(1, new AdError(2001, "timeout"));
        ctx.getInterAdapter(M).requestInterAd("i1", "wf1", "", rec);
        idle();
        ctx.getInterAdapter(M).requestInterAd("i1", "wf1", "", rec);
        idle();
        PluginInterAgent<?> agent = (PluginInterAgent<?>) rec.agent;
        assertTrue(agent.isReady());
        // The waterfall id passed to the request is kept on the agent.
        assertEquals("wf1", agent.getWaterfallId());
        agent.mChannelInterEventListener = rec;
        // After show and idling, the events reach closed:true and the agent is no longer ready.
        agent.show(activity);
        idle();
        assertFalse(agent.isReady());
        assertEquals(Arrays.asList("fail:4001 inter adid is null", "fail:2001 timeout", "loaded", "show", "closed:true"),
                rec.events);
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndReportsEvents() {
        ctx.getRewardVideoAdapter(M).requestVideo("", "wf2", "", rec);
        AdNetworkStandIn.failNextLoads(1, new AdError(5005, "no fill"));
        ctx.getRewardVideoAdapter(M).requestVideo("r1", "wf2", "", rec);
        idle();
        ctx.getRewardVideoAdapter(M).requestVideo("r1", "wf2", "", rec);
        idle();
        PluginRewardVideoAgent<?> agent = (PluginRewardVideoAgent<?>) rec.agent;
        agent.mChannelRewardVideoEventListener = rec;
        // One show yields show, end, rewarded:true and closed:true in that order.
        agent.show(activity);
        idle();
        assertFalse(agent.isReady());
        // An empty adid fails with a different code per type: 10001 for banner and splash, 4001
        // for inter and 20041 for reward video.
        assertEquals(Arrays.asList("fail:20041 Topon adid is empty", "fail:5005 no fill", "loaded",
                "show", "end", "rewarded:true", "closed:true"), rec.events);
    }

    @Test
    public void splashOpensItsActivityShowsAndClosesOnce() {
        ctx.getSplashAdapter(M).showSplash("", "wf3", "", rec);
        // Unlike the other types, this call starts the splash activity and passes the adid in the
        // splash_adid_tag extra.
        ctx.getSplashAdapter(M).showSplash("s1", "wf3", "", rec);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JCMobrainSplashAdapter.class.getName(), intent.getComponent().getClassName());
        assertEquals("s1", intent.getStringExtra("splash_adid_tag"));
        // Robolectric only records the started intent, so the test builds the activity from it.
        ActivityController<JCMobrainSplashAdapter> splash = Robolectric.buildActivity(JCMobrainSplashAdapter.class, intent).setup();
        idle();
        Activity shown = splash.get();
        ViewGroup container = shown.findViewById(ResourceUtil.getId(shown, "jc_mobrain_splash_ad_container"));
        // The loaded splash view is the container's only child.
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        // The skip button reports close after the earlier click and finishes the activity.
        shown.findViewById(ResourceUtil.getId(shown, "jc_mobrain_splash_ad_skip")).performClick();
        assertTrue(shown.isFinishing());
        // The lifecycle is run to destroy after finishing, and the final list still holds a single
        // close for this round.
        splash.pause().stop().destroy();

        // In the second round the load fails, so the listener hears only showFail with the code
        // and message.
        AdNetworkStandIn.failNextLoads(1, new AdError(4004, "no ad"));
        ctx.getSplashAdapter(M).showSplash("s2", "wf3", "", rec);
        Robolectric.buildActivity(JCMobrainSplashAdapter.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        assertEquals(Arrays.asList("showFail:10001 mobrain Splash adid is empty.", "show", "click", "close",
                "showFail:4004 no ad"), rec.events);
    }
}
