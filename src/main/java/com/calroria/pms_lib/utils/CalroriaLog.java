/*
 * Debug logging; a null message is logged as the text null.
 */
package com.calroria.pms_lib.utils;

import android.util.Log;

public class CalroriaLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
