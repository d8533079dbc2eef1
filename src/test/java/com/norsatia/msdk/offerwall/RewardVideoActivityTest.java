/*
 * Tests the offer wall's reward video screen. One test covers a campaign opened from the wall's
 * playVideo: it plays, answers the wall page when the video ends and then shows the end screen.
 * The other checks that the exit dialog appears only when the intent asks for it and the video has
 * not ended. setUp starts the server, initializes the SDK, empties the unit's campaign cache and
 * registers a 3000 ms duration for VIDEO, so playback time moves only as the main looper is idled.
 */
package com.norsatia.msdk.offerwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvoria.stubserver.StubServer;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.ResourceUtil;
import com.norsatia.msdk.offerwall.cache.CampaignCache;
import com.norsatia.msdk.offerwall.view.MTGOfferWallActivity;
import com.norsatia.msdk.offerwall.view.MTGOfferWallRewardVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    /**
     * The URL that setUp registers media info for, and that the campaign built in
     * exitDialogOnlyWhenAskedAndNotEnded plays.
     */
    static final String VIDEO = "http://127.0.0.1:18931/media/video.mp4";

    @Before
    public void setUp() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        SdkController.getInstance().init(RuntimeEnvironment.getApplication());
        CampaignCache.getInstance().removeCampaigns(CampaignCache.getInstance().getCampaigns("ow_unit_1"), "ow_unit_1");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Advances the looper clock by ms and runs the tasks that fall due, which is what moves the
     * shadow player's position.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The page's playVideo opens the reward screen, which plays, answers the page and shows the end screen. */
    @Test
    public void playsTheCampaignsVideoThenAnswersAndShowsTheEndScreen() throws Exception {
        MTGOfferWallActivity wall = OfferWallTest.open("ow_unit_1", "user 7").get();
        WebView wallView = OfferWallTest.openPage(wall);
        String list = OfferWallTest.call(wallView, "getInfo", "{}");
        OfferWallTest.call(wallView, "playVideo", OfferWallTest.campaign(list, "c101"));
        Intent intent = shadowOf(wall).getNextStartedActivity();
        MTGOfferWallRewardVideoActivity reward = Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, intent).setup().get();
        View player = OfferWallTest.view(reward, "mintegral_offerwall_vfpv");
        WebView endScreen = OfferWallTest.view(reward, "mintegral_offerwall_reward_wv");
        // One second into the 3-second video: the position reads 00:01, the progress spinner is
        // hidden and the end screen is not shown yet.
        idle(1000);
        assertEquals("00:01", ((TextView) OfferWallTest.view(reward, "mintegral_feeds_tv_cur_pos")).getText().toString());
        assertEquals(View.GONE, OfferWallTest.view(reward, "mintegral_offerwall_reward_pb").getVisibility());
        assertEquals(View.GONE, endScreen.getVisibility());

        // Three more seconds bring the total to 4 s, past the 3 s end, so the wall page receives
        // the cbplayVideo result for c101, the player hides and the end screen loads the wall page
        // URL.
        idle(3000);
        assertTrue(shadowOf(wallView).getLastEvaluatedJavascript().startsWith(
                "window.WindVane.onResult(\"cbplayVideo\",\"{\\\"campaign_id\\\":\\\"c101\\\""));
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, endScreen.getVisibility());
        assertEquals(OfferWallTest.PAGE, shadowOf(endScreen).getLastLoadedUrl());
    }

    @Test
    public void exitDialogOnlyWhenAskedAndNotEnded() {
        CampaignEx c = new CampaignEx();
        c.setId("c9");
        c.setVideoUrlEncode(VIDEO);
        Intent intent = new Intent().putExtra("campaign", c).putExtra("unitId", "ow_unit_1");
        // This intent has no isOpenDialog extra, so the close button finishes the screen at once
        // and no dialog is ever created.
        MTGOfferWallRewardVideoActivity quiet = Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, intent).setup().get();
        OfferWallTest.view(quiet, "mintegral_offerwall_rl_close").performClick();
        assertTrue(quiet.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // The same intent object is reused with the dialog extras added; the second activity is
        // built from it after the change.
        intent.putExtra("isOpenDialog", true).putExtra("warn_msg", "Leave now?");
        MTGOfferWallRewardVideoActivity asked = Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, intent).setup().get();
        TextView position = OfferWallTest.view(asked, "mintegral_feeds_tv_cur_pos");
        // Closing one second in, before the end, shows the dialog with the intent's warn_msg text
        // and a Close label.
        idle(1000);
        OfferWallTest.view(asked, "mintegral_offerwall_rl_close").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave now?", dialogText(dialog, "mintegral_offerwall_tv_desc").getText().toString());
        assertEquals("Close", dialogText(dialog, "mintegral_offerwall_reward_dialog_stop_text").getText().toString());
        // Another second passes while the dialog is up, yet the position still reads 00:01,
        // showing that playback is paused while the user is being asked.
        idle(1000);
        assertEquals("00:01", position.getText().toString()); // paused while asking
        dialogText(dialog, "mintegral_offerwall_reward_dialog_resume_text").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(asked.isFinishing());
        idle(1000);
        assertEquals("00:02", position.getText().toString());

        // Played time is 1 s, then 1 s after resuming, plus these 2 s, for 4 s in all, past the 3
        // s end; closing now finishes without a second dialog, so only the earlier one was ever
        // shown.
        idle(2000); // ended: close without asking
        OfferWallTest.view(asked, "mintegral_offerwall_rl_close").performClick();
        assertTrue(asked.isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Resolves the id by name in the dialog's own context, since the dialog's views are not in the
     * activity's view tree.
     */
    static TextView dialogText(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getResId(dialog.getContext(), id, "id"));
    }
}
