/*
 * Drives a game activity under Robolectric through the ad facade in the order a game would, and
 * prints a readable trace of what happens. The steps are: init with a printing listener, the
 * banner, then the interstitial and the reward video only when each is reported ready, then the
 * offer wall for unit ow_unit_1 with one campaign video, and last the game's teardown. After each
 * facade step, settle runs the main looper and prints every activity the game started, followed by
 * a tree of its content view. The local StubServer is started before anything else and stopped
 * last.
 */
package com.jc.plugin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.webkit.WebView;

import com.elvoria.stubserver.StubServer;
import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.norsatia.msdk.offerwall.OfferWallTest;
import com.norsatia.msdk.offerwall.manager.OfferWallManager;
import com.norsatia.msdk.offerwall.view.MTGOfferWallActivity;
import com.norsatia.msdk.offerwall.view.MTGOfferWallRewardVideoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start example: a game under Robolectric (the Android host, ELVORIAApplication from the
 * manifest) with the stand-ins of stubs/. Its activity calls the facade as a game does and prints
 * every callback and what the SDK showed; then it opens the offer wall for a unit as a host app
 * does, and plays one campaign's video from it. Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /** The game's activity: hands its lifecycle to the facade. */
    public static class ExampleGameActivity extends Activity {
        /**
         * Each lifecycle method calls super before forwarding, so the facade hears of a change
         * only after the framework has applied it to the activity.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ELVORIAProxy.onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ELVORIAProxy.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            ELVORIAProxy.onPause();
        }

        @Override
        protected void onDestroy() {
            // Reached through controller.destroy() near the end of play; play settles once more
            // after it, so anything the facade posts while closing is still printed.
            super.onDestroy();
            ELVORIAProxy.onDestroy();
        }
    }

    /** The game's ad listener: prints each callback. */
    static class PrintingListener implements ProxyChannelSDKListener {
        /**
         * Failure callbacks print their code and message after the callback name; the reward
         * callback prints its flag as true or false.
         */
        public void onChannelShowBannerSuccess() { print("callback: onChannelShowBannerSuccess"); }
        public void onChannelShowBannerFailure(String code, String msg) { print("callback: onChannelShowBannerFailure " + code + " " + msg); }
        public void onChannelRequestVideoSuccess() { print("callback: onChannelRequestVideoSuccess"); }
        public void onChannelRequestVideoFailure(String code, String msg) { print("callback: onChannelRequestVideoFailure " + code + " " + msg); }
        public void onChannelShowVideoSuccess() { print("callback: onChannelShowVideoSuccess"); }
        public void onChannelShowVideoFailure(String code, String msg) { print("callback: onChannelShowVideoFailure " + code + " " + msg); }
        public void onChannelRewarded(boolean isRewarded) { print("callback: onChannelRewarded " + isRewarded); }
        public void onChannelVideoClosed() { print("callback: onChannelVideoClosed"); }
    }

    /**
     * The [game] prefix marks every line this example writes to standard output.
     */
    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    /** Lets the main looper run what the SDK posted, then prints what is on the game's screen. */
    private static void settle(Activity game) {
        // idle runs only tasks already due on the paused main looper and does not move the clock,
        // so delayed SDK work stays queued until a later idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes one recorded intent, so every started activity
        // is printed once and the next settle shows only new ones.
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            print("shown: activity " + started.getComponent().getShortClassName());
        }
        // android.R.id.content is the parent of the activity's own layout, so this prints
        // everything the SDK added to the game's screen.
        print("screen: " + describe(game.findViewById(android.R.id.content)));
    }

    /** A view and its children, e.g. FrameLayout[TextView "Ad"]. */
    private static String describe(View view) {
        // Recursive: a FrameLayout holding one TextView showing Ad gives "FrameLayout", then "[",
        // then the child's own text "TextView \"Ad\"", then "]"; an empty ViewGroup prints only
        // its class name, with no brackets.
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView) text.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            text.append('[');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(i == 0 ? "" : ", ").append(describe(((ViewGroup) view).getChildAt(i)));
            }
            text.append(']');
        }
        return text.toString();
    }

    @Test
    public void play() throws Exception {
        // Started before the activity and init, so any request made during setup or init already
        // has a server to answer it.
        StubServer.start(StubServer.DEFAULT_PORT);
        // setup() runs create, start and resume, so the facade's onCreate and onResume have
        // already run when init is called.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();

        print("init(activity, listener)");
        ELVORIAProxy.init(game, new PrintingListener());
        settle(game);

        print("showBanner()");
        ELVORIAProxy.showBanner();
        settle(game);

        // Readiness is queried twice, once for the printout and once for the branch; a state
        // change between the two calls would make the trace differ from the branch taken.
        print("isInterAdReady() = " + ELVORIAProxy.isInterAdReady());
        if (ELVORIAProxy.isInterAdReady()) {
            print("showInterAd()");
            ELVORIAProxy.showInterAd();
            settle(game);
        }

        print("isRewardVideoReady() = " + ELVORIAProxy.isRewardVideoReady());
        if (ELVORIAProxy.isRewardVideoReady()) {
            print("showRewardVideo()");
            ELVORIAProxy.showRewardVideo();
            settle(game);
        }

        print("offer wall for unit ow_unit_1");
        // The listener goes into the static map under the unit id before the wall opens, so the
        // wall's callbacks for ow_unit_1 print here.
        OfferWallManager.innerListeners.put("ow_unit_1", new OfferWallManager.InnerListener() {
            public void onShowSuccess() { print("offer wall: onShowSuccess"); }
            public void onShowFailed(String message) { print("offer wall: onShowFailed " + message); }
            public void onClick() { print("offer wall: onClick"); }
            public void onClose() { print("offer wall: onClose"); }
        });
        // Under Robolectric startActivity only records the intent; the next statement takes that
        // recorded intent and builds the wall activity from it.
        game.startActivity(new Intent(game, MTGOfferWallActivity.class)
                .putExtra("unitId", "ow_unit_1").putExtra("userId", "player-42").putExtra("title_text", "Rewards"));
        ActivityController<MTGOfferWallActivity> wallController = Robolectric.buildActivity(
                MTGOfferWallActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        MTGOfferWallActivity wall = wallController.get();
        // Robolectric's web view runs no JavaScript: the example plays the page's part
        WebView page = OfferWallTest.openPage(wall);
        // Called by hand to stand for the page's load ending; getInfo answers arrive Base64
        // encoded, and ids decodes them into the campaign id list.
        shadowOf(page).getWebViewClient().onPageFinished(page, OfferWallTest.PAGE);
        String campaigns = OfferWallTest.call(page, "getInfo", "{}");
        print("page got campaigns " + OfferWallTest.ids(campaigns));
        // Passing campaign c101's JSON to playVideo makes the wall record a start of the reward
        // video activity, which is read back from the wall's shadow.
        OfferWallTest.call(page, "playVideo", OfferWallTest.campaign(campaigns, "c101"));
        Intent video = shadowOf(wall).getNextStartedActivity();
        print("shown: activity " + video.getComponent().getShortClassName());
        // Registers a 3000 ms duration and no preparation delay for the video URL before the
        // reward screen is built, so its player can prepare and advance under looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18931/media/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Robolectric.buildActivity(MTGOfferWallRewardVideoActivity.class, video).setup();
        // Four seconds of looper time takes playback past the 3-second end; the reward screen then
        // answers the wall page, and the last evaluated JavaScript shows that answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        print("page told: " + shadowOf(page).getLastEvaluatedJavascript());
        // The wall is destroyed before the game, so its onClose line prints ahead of the game's
        // close.
        wallController.pause().stop().destroy();

        print("game closes");
        controller.pause().stop().destroy();
        settle(game);
        StubServer.stop();
    }
}
