/*
 * Callback for the dashboard quota request: a Dashboard on success, or an error message.
 */
package com.calroria.pmp.i.dashboard;

import com.calroria.pmp.core.dashboard.Dashboard;

public interface IDashboardListener {
    void onDashboardQuota(Dashboard quota);

    void onFailure(String errMsg);
}
