/*
 * Runs the inter producer for a three-entry area with pool size 2 and logs each request, success
 * and failure through this class's ProducerListener methods. setUp initialises the channel SDK
 * adapter with app params and hands this listener to ADProducerFactory, and tearDown removes it.
 * The single test follows one area from the first fill, through a take and a refill, to a
 * waterfall refresh after which no refill happens.
 */
package com.elvoria.framework.producer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdNetworkStandIn;
import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.agent.PluginAgent;
import com.elvoria.base.api.callback.ChannelSDKNotifyInterface;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.bean.CustomAd;
import com.elvoria.framework.control.ADConfig;
import com.elvoria.framework.factory.ADProducerFactory;
import com.elvoria.platform.mobrain.EventRecorder;
import com.elvoria.platform.mobrain.JCMobrainAdHelper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Producer rules: pool size, next entry after a failure, no refill once stopped. */
@RunWith(RobolectricTestRunner.class)
public class CustomProducerTest implements CustomProducer.ProducerListener {
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any queued load failure before the adapters are set up, so only the failure
        // queued inside the test applies.
        AdNetworkStandIn.failNextLoads(0, null);
        JCMobrainAdHelper.initSDK(activity);
        ChannelSDKNotifyInterface notify = new EventRecorder();
        ADContext.getInstance().getPluginSDKAdapter(JCChannel.CHANNEL_MOBRAIN)
                .startInitAdChannelSDK("{\"appid\":\"a1\",\"appname\":\"game\"}", notify);
        // From here on, the factory reports each producer step to the three overrides below, which
        // build the log.
        ADProducerFactory.setProducerListener(this);
    }

    @After
    public void tearDown() {
        ADProducerFactory.setProducerListener(null);
    }

    @Override public void onRequest(String areaId, CustomAd entry) { log.add("req:" + entry.getAdid()); }
    @Override public void onRequestSuccess(String areaId, CustomAd entry, PluginAgent<?> agent) { log.add("ok:" + entry.getAdid()); }
    @Override public void onRequestFailure(String areaId, CustomAd entry, String code, String msg) { log.add("fail:" + entry.getAdid()); }

    @Test
    public void fillsToPoolSizeMovesOnAfterFailureAndStopsRefilling() throws Exception {
        ADConfig config = new ADConfig("{\"pi\":{\"ad_type\":\"inter\",\"info\":{\"pool_size\":2},\"waterfall\":["
                + "{\"priority\":1,\"ad_channel\":\"mobrain\",\"placement_id\":\"p1\"},"
                + "{\"priority\":2,\"ad_channel\":\"mobrain\",\"placement_id\":\"p2\"},"
                + "{\"priority\":3,\"ad_channel\":\"mobrain\",\"placement_id\":\"p3\"}]}}");
        ADContext.getInstance().setADConfig(config);
        // Exactly one later load fails, with code 3, and the log shows it lands on p1.
        AdNetworkStandIn.failNextLoads(1, new AdError(3, "no fill"));
        ADProducerFactory.startProducers();
        shadowOf(Looper.getMainLooper()).idle();
        // p1 and p2 are requested together to reach pool size 2. p1's failure is followed by a
        // request for p3, the next entry by priority, so the pool ends up holding p2 and p3.
        assertEquals(Arrays.asList("req:p1", "req:p2", "fail:p1", "req:p3", "ok:p2", "ok:p3"), log);
        assertTrue(ADProducerFactory.isInterReady("pi"));

        log.clear();
        PluginAgent<?> taken = ADProducerFactory.takeInterAgent("pi");
        // The first ready agent taken is p2, which opens one slot in the pool.
        assertEquals("p2", taken.getAdid());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, log.size()); // one refill: request and success

        // After the refresh the area's producer reports that it is no longer running.
        config.refreshWaterfall("pi", "wf2", new JSONArray("[{\"priority\":1,\"ad_channel\":\"mobrain\",\"placement_id\":\"q1\"}]"));
        assertFalse(ADProducerFactory.getInterProducerByAreaId("pi").isRunning());
        log.clear();
        // The two agents already pooled can still be taken after the stop, but no request follows,
        // so the area ends empty.
        assertNotNull(ADProducerFactory.takeInterAgent("pi"));
        assertNotNull(ADProducerFactory.takeInterAgent("pi"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, log.size());
        assertFalse(ADProducerFactory.isInterReady("pi"));
    }
}
