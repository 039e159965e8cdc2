package com.calroria.pmp.dashboard.helper;

import com.calroria.middleware.weight.CircleProgressBar;

/**
 * Shows the home circle's percentage.
 */
public class DashboradChartHelper {
    private DashboradChartHelper() {
    }

    /** Shows a finished-against-plan percentage (e.g. 83.5 for 83.5 %) on the home circle. */
    public static void setupHomePieChartData(CircleProgressBar circleBar, double percentage) {
        circleBar.setPercentage(percentage);
    }
}
