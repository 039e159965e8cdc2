/*
 * Callback for report creation: success carries no data, failure carries a message.
 */
package com.calroria.workbench.i.report;

public interface IReportListener {
    void onReportCreated();

    void onFailure(String message);
}
