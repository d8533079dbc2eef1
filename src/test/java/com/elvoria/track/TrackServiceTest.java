/*
 * Tests TrackService as JCRouter serves it after TrackController.init. Report calls store AdLog
 * rows, and a periodic flush posts them to /track/log and then removes them. The upADEvent,
 * upNormalEvent and eventInitUmeng calls are forwarded to TrackController's SDK calls, which
 * appear as ShadowLog lines.
 */
package com.elvoria.track;

import static com.elvoria.track.TrackTestSupport.awaitReceived;
import static com.elvoria.track.TrackTestSupport.freshStart;
import static com.elvoria.track.TrackTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elvoria.common.room.entity.AdLog;
import com.elvoria.common.room.repository.AdLogRepository;
import com.elvoria.gameadapter.api.JCADInfo;
import com.elvoria.router.JCRouter;
import com.elvoria.router.service.TrackService;
import com.elvoria.track.adlog.TrackAdLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackServiceTest {
    @Test
    public void reportsBecomeAdLogRowsThatTheFlushSendsAndDeletes() throws Exception {
        Application app = freshStart();
        TrackController.init(app);
        TrackService track = JCRouter.getInstance().getTrackService();
        // Two reports give two rows in call order; the show's adid and net code 200 land on the
        // second row.
        track.reportRequest("mobrain", "inter", "14651", TrackService.EVENT_JC_REQUEST_INTER, 1, 0);
        track.reportShow("mobrain", "inter", "14651", TrackService.EVENT_JC_SHOW_INTER_SUCCESS, 1, "946000101", 0, 200);

        List<AdLog> rows = AdLogRepository.INSTANCE.getAllAdLog();
        assertEquals(2, rows.size());
        assertEquals("946000101", rows.get(1).getPosId());
        assertEquals(200, rows.get(1).getNetCode());

        // Advancing the main looper by one flush period triggers the flush. The posted events keep
        // the row order, so the show event is at index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackAdLog.FLUSH_PERIOD_MILLIS));
        JSONArray events = new JSONObject(awaitReceived("/track/log").body).getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals(TrackService.EVENT_JC_SHOW_INTER_SUCCESS, events.getJSONObject(1).getString("ad_event_name"));
        // Once the upload has arrived, the table is empty.
        assertTrue(AdLogRepository.INSTANCE.getAllAdLog().isEmpty());
    }


    @Test
    public void eventsGoThroughTrackController() throws Exception {
        TrackController.init(freshStart());
        TrackService track = JCRouter.getInstance().getTrackService();
        // Reaches UMConfigure with the strategy key and channel, deviceType 1 and a null push
        // secret.
        track.eventInitUmeng();
        JCADInfo info = new JCADInfo();
        info.setAreaId("14652");
        // Only the area id is set, yet the ThinkingAnalyticsSDK msg still starts with the AreaId
        // part.
        track.upADEvent(TrackService.EVENT_JC_REWARDED, info);
        track.upNormalEvent(TrackService.EVENT_JC_TICK_END, Collections.singletonMap("tick", "60"));

        assertTrue(logs("UMConfigure").contains(
                "init appKey=umeng_strategy_key channel=jc_strategy_channel deviceType=1 pushSecret=null"));
        assertTrue(logs("ThinkingAnalyticsSDK").stream().anyMatch(m -> m.contains("track event_jc_rewarded {\"msg\":\"AreaId【14652】")));
        assertTrue(logs("TCAgent").contains("onEvent event_jc_tick_end label= {tick=60}"));
    }
}
