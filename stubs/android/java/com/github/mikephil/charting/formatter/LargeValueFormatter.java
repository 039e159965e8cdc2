// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.formatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Shortens large numbers with a k, m, b or t suffix and one decimal at most: 1500 gives "1.5k". */
public class LargeValueFormatter extends ValueFormatter {
    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

    @Override
    public String getFormattedValue(float value) {
        double v = Math.abs((double) value);
        int i = 0;
        // 999.95 and up would round to "1000", so it moves to the next suffix instead.
        while (i < SUFFIXES.length - 1 && v >= 999.95) {
            v /= 1000;
            i++;
        }
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        String text = format.format(v);
        return (value < 0 && !"0".equals(text) ? "-" : "") + text + SUFFIXES[i];
    }
}
