package com.obvizo.host;

import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start host's clock: Robolectric's clock (SystemClock.uptimeMillis, elapsedRealtime, currentTimeMillis) moves
 * only when the host moves it, and the host keeps it to real time: it never runs ahead of the real time passed
 * since the host started (plus the clock's value then), so a sound plays for its length and a task due in 2.5 s
 * runs 2.5 s later, as on a phone.
 */
final class HostClock {
    private final long startNanos = System.nanoTime();
    private final long startUptime = SystemClock.uptimeMillis();

    /** The clock's value that real time has reached. */
    private long realNow() {
        // Nanos to ms: for example, 2.5e9 ns after start adds 2500 to the starting uptime.
        return startUptime + (System.nanoTime() - startNanos) / 1_000_000L;
    }

    /**
     * Runs the main looper's tasks as they come due in the next ms of real time, one at a time, moving the clock
     * with real time: idle() and idleFor() never end while an endless animation runs (a playing player's
     * equalizer), as Robolectric draws each frame at once and moves the clock on.
     */
    void runFor(ShadowLooper main, long ms) {
        // end is fixed once; the clock is never moved past it.
        long end = realNow() + ms;
        while (true) {
            long now = Math.min(realNow(), end);
            // At most 10,000 tasks per round, so tasks that keep posting work already due cannot
            // hold the loop.
            for (int i = 0; i < 10_000; i++) {
                Duration next = main.getNextScheduledTaskTime();
                // A zero time is taken as nothing scheduled.
                if (next.isZero() || next.toMillis() > now) {
                    break;
                }
                main.runOneTask();
            }
            // The clock only moves forward to now; when tasks have already taken it further, it is
            // left alone.
            long left = now - SystemClock.uptimeMillis();
            if (left > 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(left));
            }
            if (now >= end) {
                return;
            }
            try {
                Thread.sleep(Math.min(10, end - now)); // background threads (network, player) get their turn
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The screen's text with its times (00:02, 1:02:03) as 0:00: a playing sound's elapsed time moves each
     * second, and the screen counts as the same while only that moves.
     */
    static String withoutTimes(String screen) {
        // For example, "1:02:03" and "00:02" both become "0:00"; a number with no colon part is
        // kept.
        return screen.replaceAll("\\d+(:\\d\\d)+", "0:00");
    }
}
