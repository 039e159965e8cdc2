package com.calroria.pms_lib.utils;

import android.os.SystemClock;

public class CalroriaUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when this click may proceed, i.e. it is not a repeat within 500 ms of the last
     * accepted one.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
