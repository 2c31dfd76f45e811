package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls;

import android.os.SystemClock;

/**
 * The back-press window: running from start(ms) until ms have passed.
 */
public class ExitTimer {
    private static long endTime;

    public static void start(long millis) {
        endTime = SystemClock.elapsedRealtime() + millis;
    }

    public static boolean isRunning() {
        return SystemClock.elapsedRealtime() < endTime;
    }
}
