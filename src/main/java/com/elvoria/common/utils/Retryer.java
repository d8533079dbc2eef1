package com.elvoria.common.utils;

import com.elvoria.common.task.SDKTask;

/**
 * Runs its callback at once, then again every delay while it returns true, up to the retry count.
 * When the callback returns false the after-task runs; when the count is spent the timeout task
 * runs. Either way the next retryer, if any, starts then. Retries run on the main thread.
 */
public class Retryer {
    public interface RetryCallback {
        /** @return true to try again after the delay */
        boolean retry();
    }

    private RetryCallback retryCallback;
    private Runnable afterRetryerTask;
    private Runnable timeoutTask;
    private int retryCounts = 1;
    private long delayTime;
    private Retryer nextRetryer;
    private int tries;

    public Retryer setRetryCallback(RetryCallback callback) {
        retryCallback = callback;
        return this;
    }

    public Retryer setAfterRetryerTask(Runnable task) {
        afterRetryerTask = task;
        return this;
    }

    public Retryer timeout(Runnable task) {
        timeoutTask = task;
        return this;
    }

    public Retryer setRetryCounts(int counts) {
        retryCounts = counts;
        return this;
    }

    public Retryer setDelayTime(long delayMillis) {
        delayTime = delayMillis;
        return this;
    }

    public Retryer setNextRetryer(Retryer next) {
        nextRetryer = next;
        return this;
    }

    public void start() {
        tries = 0;
        attempt();
    }

    private void attempt() {
        tries++;
        if (retryCallback == null || !retryCallback.retry()) {
            finish(afterRetryerTask);
        } else if (tries >= retryCounts) {
            finish(timeoutTask);
        } else {
            SDKTask.getInstance().runOnMainThreadDelay(this::attempt, delayTime);
        }
    }

    private void finish(Runnable task) {
        if (task != null) task.run();
        if (nextRetryer != null) nextRetryer.start();
    }
}
