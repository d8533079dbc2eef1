/*
 * Exercises in-app behaviour tied to the game's main activity, using ExampleGameActivity instances
 * from freshGame. The first test asserts that such an instance is the registered main activity.
 * The tests cover start-up after init, the banner leaving on destroy, the two-press exit and a
 * native load held while paused. The ads helper counts views whose text is Ad, to tell whether a
 * banner is on screen.
 */
package com.elvoria.inapp;

import static com.elvoria.track.TrackTestSupport.logs;
import static com.jc.plugin.EntryTestSupport.freshGame;
import static com.jc.plugin.EntryTestSupport.idle;
import static com.jc.plugin.EntryTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.gameadapter.api.JCNativeAd;
import com.elvoria.gameadapter.listener.JCNativeListener;
import com.elvoria.platform.mobrain.JCMobrainSplashAdapter;
import com.elvoria.router.JCRouter;
import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.example.GameExample.ExampleGameActivity;
import com.jc.plugin.listeners.ProxyChannelSDKListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app ads that follow the game's main activity. */
@RunWith(RobolectricTestRunner.class)
public class InAppTest {
    /**
     * Walks the view tree depth-first: a TextView counts 1 only when its text is exactly "Ad", a
     * ViewGroup sums its children, and any other view counts 0.
     */
    private static int ads(View view) {
        if (view instanceof TextView) return "Ad".contentEquals(((TextView) view).getText()) ? 1 : 0;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += ads(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void sdkReadyStartsFloatingNativeAndSplashAndDestroyReleasesTheBanner() throws Exception {
        ExampleGameActivity game = freshGame();
        assertSame(game, SDKContext.getInstance().getELVORIAMainActivity());
        ELVORIAProxy.init(game, recorder(ProxyChannelSDKListener.class, new ArrayList<>()));
        idle();
        // After init, the first activity started is the splash adapter's.
        assertEquals(JCMobrainSplashAdapter.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The floating native frame is the last child added to content, and its width converts
        // back to 50 dp.
        View floatFrame = content.getChildAt(content.getChildCount() - 1);
        assertEquals(50, Math.round(floatFrame.getLayoutParams().width / game.getResources().getDisplayMetrics().density));
        // The native request's failure is logged as an analytics event, while its frame stays in
        // the content view.
        assertTrue(logs("MobclickAgent").stream().anyMatch(s -> s.startsWith("onEvent event_jc_request_native_failure")));

        ELVORIAProxy.showBanner();
        idle();
        // showBanner puts exactly one Ad view under content.
        assertEquals(1, ads(content));
        ELVORIAProxy.onDestroy();
        // onDestroy removes the banner synchronously, with no idling before this check.
        assertEquals(0, ads(content));
    }

    @Test
    public void backTwiceWithinTwoSecondsAsksToExit() throws Exception {
        ExampleGameActivity game = freshGame();
        // The first press only shows a toast and opens no dialog.
        ELVORIAProxy.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The second press comes 1500 ms later, inside the two-second window, so it opens the
        // confirm dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ELVORIAProxy.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button finishes the game activity once pending work has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aNativeLoadAskedWhilePausedWaitsForResume() throws Exception {
        ExampleGameActivity game = freshGame();
        List<String> calls = new ArrayList<>();
        JCNativeAd nativeAd = JCRouter.getInstance().getADService().createNativeAd(game, "14657", recorder(JCNativeListener.class, calls));
        // The load is asked for while paused, so nothing is reported until onResume.
        nativeAd.onPause();
        nativeAd.loadNativeAd(50, 50);
        idle();
        assertTrue(calls.isEmpty());
        nativeAd.onResume();
        idle();
        // Area 14657 has no native entry, so once resumed the load ends in a -1 failure.
        assertEquals(List.of("onRequestNativeFailure -1, no native entry for area 14657"), calls);
    }
}
