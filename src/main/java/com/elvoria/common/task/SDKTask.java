/*
 * Runs work on the main thread through one shared Handler bound to the main Looper.
 */
package com.elvoria.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class SDKTask {
    private static final SDKTask INSTANCE = new SDKTask();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SDKTask getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously; on any other thread it
        // is queued on the main Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void runOnMainThreadDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
