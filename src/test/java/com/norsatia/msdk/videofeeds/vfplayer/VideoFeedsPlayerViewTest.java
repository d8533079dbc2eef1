/*
 * Tests VideoFeedsPlayerView on its own, on the application context. It covers the init checks,
 * playback with progress text and bar, the tap toggle of the progress track, the sound toggle, the
 * end view after completion or a media error, the report row written when the end image fails, and
 * resuming after the surface is recreated. setUp initializes the SDK, starts the server, registers
 * a 5000 ms duration for VIDEO and creates a fresh view for each test. Views are found by resource
 * name, and playback time advances only as the main looper is idled.
 */
package com.norsatia.msdk.videofeeds.vfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoria.stubserver.StubServer;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.db.DatabaseHelper;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.offerwall.OfferWallTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedsPlayerViewTest {
    static final String VIDEO = "http://127.0.0.1:18931/media/video.mp4";
    static final String IMAGE = "http://127.0.0.1:18931/media/endcard.png";

    Application app;
    VideoFeedsPlayerView view;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().init(app);
        StubServer.start(StubServer.DEFAULT_PORT);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(5000, 0));
        view = new VideoFeedsPlayerView(app);
    }

    /**
     * Campaign c1 playing VIDEO; the image URL may be null, which the error and surface tests use
     * so that no end image is loaded.
     */
    static CampaignEx campaign(String imageUrl) {
        CampaignEx c = new CampaignEx();
        c.setId("c1");
        c.setImageUrl(imageUrl);
        c.setVideoUrlEncode(VIDEO);
        return c;
    }

    @SuppressWarnings("unchecked")
    <T extends View> T find(String name) {
        // The unchecked cast lets each caller choose the view type; a mismatch fails at the
        // caller's assignment rather than here.
        return (T) view.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsWithProgressToggleAndEndView() throws Exception {
        // The fourth argument appears later as the report row's template type, as in
        // imageFailureWritesReportRow where "2" is passed.
        assertTrue(view.initVFPData(VIDEO, campaign(IMAGE), null, "1"));
        view.setFullScreen();
        view.playVideo(0);
        idle(1000);
        // After 1 s of the 5 s video the texts read 00:01 and 00:05, and the bar's maximum is 5,
        // so during playback the bar counts whole seconds.
        assertEquals("00:01", text("mintegral_feeds_tv_cur_pos"));
        assertEquals("00:05", text("mintegral_feeds_tv_alldur"));
        assertEquals(5, ((ProgressBar) find("mintegral_feeds_progress")).getMax());

        View track = find("mintegral_feeds_ll_pro_dur");
        // A tap on the play area shows the progress track; after the timed hide a single tap shows
        // it again, rather than toggling it off.
        find("mintegral_feeds_rl_playroot").performClick();
        assertEquals(View.VISIBLE, track.getVisibility());
        ImageView sound = find("mintegral_feeds_iv_sound");
        // One tap turns sound off and swaps the icon to the mintegral_feeds_sound_close drawable.
        sound.performClick();
        assertFalse(view.soundOn);
        assertEquals(app.getResources().getIdentifier("mintegral_feeds_sound_close", "drawable", app.getPackageName()),
                shadowOf(sound.getDrawable()).getCreatedFromResId());
        OfferWallTest.await(() -> track.getVisibility() == View.GONE);
        find("mintegral_feeds_rl_playroot").performClick(); // after the timed hide one tap shows them again
        assertEquals(View.VISIBLE, track.getVisibility());

        // Five more seconds pass the end: completed is set, the end view shows, and the play area
        // becomes INVISIBLE rather than GONE; the end picture becomes a bitmap once the image has
        // loaded from the server.
        idle(5000);
        assertTrue(view.completed);
        assertEquals(View.VISIBLE, find("mintegral_feeds_rl_playend").getVisibility());
        assertEquals(View.INVISIBLE, find("mintegral_feeds_rl_playroot").getVisibility());
        OfferWallTest.await(() -> ((ImageView) find("mintegral_feeds_iv_playend_pic")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void refusesBadInitPlaysNothingBeforeInitAndShowsEndViewOnError() {
        // An empty video URL and a null campaign are both refused, and playVideo after a refused
        // init plays nothing and leaves the play area showing.
        assertFalse(view.initVFPData("", campaign(IMAGE), null, "1"));
        assertFalse(view.initVFPData(VIDEO, null, null, "1"));
        view.playVideo(0);
        idle(1000);
        assertFalse(view.isPlaying());
        assertEquals(View.VISIBLE, find("mintegral_feeds_rl_playroot").getVisibility());

        String bad = "http://127.0.0.1:18931/media/broken.mp4"; // a media error shows the end view, not completed
        // Preparing this URL throws an IOException; the end view appears, but completed stays
        // false, because only a natural end sets it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new java.io.IOException("broken"));
        assertTrue(view.initVFPData(bad, campaign(null), null, "1"));
        view.playVideo(0);
        assertEquals(View.VISIBLE, find("mintegral_feeds_rl_playend").getVisibility());
        assertFalse(view.completed);
    }

    @Test
    public void progressFormatsMinutesSecondsAndIgnoresNegativesAndNoDuration() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour offset shifts no duration
        // The arguments are seconds: 75 s reads 01:15, and 3700 s is 1 h 1 min 40 s, of which only
        // minutes and seconds show, so it reads 01:40.
        view.onPlayProgress(75, 3700);
        TimeZone.setDefault(zone);
        assertEquals("01:15", text("mintegral_feeds_tv_cur_pos"));
        assertEquals("01:40", text("mintegral_feeds_tv_alldur"));
        // A negative position or zero duration is ignored: both texts and the bar's 3700 maximum
        // and 75 progress keep their earlier values.
        view.onPlayProgress(-3, 0);
        assertEquals("01:15", text("mintegral_feeds_tv_cur_pos"));
        assertEquals("01:40", text("mintegral_feeds_tv_alldur"));
        assertEquals(3700, ((ProgressBar) find("mintegral_feeds_progress")).getMax());
        assertEquals(75, ((ProgressBar) find("mintegral_feeds_progress")).getProgress());
    }

    @Test
    public void imageFailureWritesReportRow() throws Exception {
        String missing = "http://127.0.0.1:18931/media/missing.png";
        // The server answers the missing image with 404, and the view then writes a report row
        // holding the campaign id c1, template type 2 and the message http 404.
        assertTrue(view.initVFPData(VIDEO, campaign(missing), null, "2"));
        OfferWallTest.await(() -> !reportRow(missing).isEmpty());
        assertEquals("2000044|c1|2|http 404", reportRow(missing));
    }

    String reportRow(String imageUrl) {
        // SQLite's || operator joins the four columns with | for the row of this image URL; the
        // result is an empty string when no row exists yet, which is what the await polls for, and
        // try-with-resources closes the cursor.
        try (Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT report_key || '|' ||"
                + " campaign_id || '|' || template_type || '|' || message FROM report WHERE image_url = ?", new String[]{imageUrl})) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    @Test
    public void surfaceDestroyedThenChangedResumesUnlessCompleted() {
        // The surface is the container's first child, and the first callback on its fake holder is
        // the one the player registered.
        SurfaceView surface = (SurfaceView) ((ViewGroup) find("mintegral_feeds_ll_sur_container")).getChildAt(0);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        SurfaceHolder.Callback callback = shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();
        assertTrue(view.initVFPData(VIDEO, campaign(null), null, "1"));
        view.playVideo(0);
        idle(1000);
        // Destroying the surface mid-play stops playback and shows the end view; a following
        // surfaceChanged resumes playback.
        callback.surfaceDestroyed(holder);
        assertFalse(view.isPlaying());
        assertEquals(View.VISIBLE, find("mintegral_feeds_rl_playend").getVisibility());
        callback.surfaceChanged(holder, 0, 100, 100);
        assertTrue(view.isPlaying());

        // Once the video has completed, a destroyed and recreated surface does not start playback
        // again.
        idle(5000);
        assertTrue(view.completed);
        callback.surfaceDestroyed(holder);
        callback.surfaceChanged(holder, 0, 100, 100);
        assertFalse(view.isPlaying());
    }
}
