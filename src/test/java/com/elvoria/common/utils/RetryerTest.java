/*
 * Drives Retryer on Robolectric's paused main looper and advances fake time to see when the retry
 * callback repeats and which closing task runs. The ran list records the after, timeout and
 * next-retryer tasks in the order they fire.
 */
package com.elvoria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryerTest {
    private final List<String> ran = new ArrayList<>();

    private Retryer next() {
        // This chained retryer's callback returns false at once, so its only visible effect is
        // adding "next" through its after task.
        return new Retryer().setRetryCallback(() -> false).setAfterRetryerTask(() -> ran.add("next"));
    }

    @Test
    public void retriesEveryDelayWhileTrueThenRunsTheAfterTaskAndTheNextRetryer() {
        AtomicInteger tries = new AtomicInteger();
        // The callback returns true on tries 1 and 2 and false on try 3, so retrying stops before
        // the count of 5 is spent, and the after task runs instead of timeout.
        new Retryer().setRetryCallback(() -> tries.incrementAndGet() < 3)
                .setAfterRetryerTask(() -> ran.add("after"))
                .timeout(() -> ran.add("timeout"))
                .setRetryCounts(5).setDelayTime(1000).setNextRetryer(next())
                .start();
        // The first try runs inside start(), and the second waits the full 1000 ms delay.
        assertEquals(1, tries.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, tries.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, tries.get());
        assertEquals(List.of("after", "next"), ran);
    }

    @Test
    public void runsTheTimeoutTaskWhenTheCountIsSpent() {
        AtomicInteger tries = new AtomicInteger();
        // The callback is always true, so all 3 counts are spent and the timeout task runs in
        // place of the after task. The next retryer still runs.
        new Retryer().setRetryCallback(() -> tries.incrementAndGet() > 0)
                .setAfterRetryerTask(() -> ran.add("after"))
                .timeout(() -> ran.add("timeout"))
                .setRetryCounts(3).setDelayTime(100).setNextRetryer(next())
                .start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, tries.get());
        assertEquals(List.of("timeout", "next"), ran);
    }
}
