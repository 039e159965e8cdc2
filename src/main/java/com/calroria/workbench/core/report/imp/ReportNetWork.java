/*
 * Keeps one instance that sends the report requests, a single operation that creates a report from
 * a map of fields. The response body is dropped, and success reaches the listener as
 * onReportCreated.
 */
package com.calroria.workbench.core.report.imp;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.workbench.i.report.IReportListener;
import com.calroria.workbench.i.report.IReportNetApi;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton for the report requests; callbacks arrive on the main thread.
 */
public class ReportNetWork {
    /**
     * volatile plus the double-checked lock make sure a fully built instance is published.
     */
    private static volatile ReportNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IReportNetApi api;

    public static ReportNetWork getInstance() {
        if (null == instance) {
            synchronized (ReportNetWork.class) {
                if (null == instance) {
                    instance = new ReportNetWork();
                }
            }
        }
        return instance;
    }

    private ReportNetWork() {
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(IReportNetApi.class);
    }

    /**
     * The map is passed to the API as given, so its keys and values are the caller's to get right.
     */
    public void createReport(String orgId, Map<String, Object> report, IReportListener listener) {
        NetRequest.send(compositeDisposable, api.createReport(orgId, report), data -> listener.onReportCreated(), listener::onFailure);
    }

    public void dispose() {
        // Disposes pending report requests but leaves the container usable for new ones.
        compositeDisposable.clear();
    }
}
