// Stand-in for the ad network SDK's ad service: answers loads on the main looper, draws placeholder ads.
package com.bytedance.msdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The network's answers. Every load succeeds on the main looper, unless a test has called
 * {@link #failNextLoads} first: then that many following loads fail with its error.
 */
public final class AdNetworkStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int failCount;
    private static AdError failError;

    private AdNetworkStandIn() {
    }

    /** The next {@code count} loads (of any ad type) fail with {@code error}; 0 makes all loads succeed again. */
    public static synchronized void failNextLoads(int count, AdError error) {
        failCount = count;
        failError = error;
    }

    /** Posts the load's answer to the main looper: the failure a test asked for, else the ad. */
    public static void answerLoad(Runnable onLoaded, LoadFailure onFailed) {
        final AdError error;
        synchronized (AdNetworkStandIn.class) {
            error = failCount > 0 ? failError : null;
            if (failCount > 0) failCount--;
        }
        MAIN.post(() -> {
            if (error != null) onFailed.onFailed(error);
            else onLoaded.run();
        });
    }

    /** Runs on the main looper after the delay. */
    public static void post(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** A plain placeholder ad: a solid shape with the word "Ad". */
    public static TextView placeholder(Context context, int color, int minWidthDp, int minHeightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinWidth((int) (minWidthDp * density));
        view.setMinHeight((int) (minHeightDp * density));
        return view;
    }

    public interface LoadFailure {
        void onFailed(AdError error);
    }
}
