/*
 * Converts dp to pixels by adding 0.5 before truncating: 10 dp at density 1.5 gives 15.
 */
package com.calroria.pms_lib.utils;

import android.content.Context;

public class MeasureUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
