/*
 * Keeps one instance for the notice requests: the label list, the notice list, creating a notice
 * and deleting one. Each method starts one request through NetRequest.send, tracks it in the
 * shared CompositeDisposable, and passes the response to the matching listener method. Creating
 * and deleting both report to onNoticeSuccess.
 */
package com.calroria.workbench.core.notice.imp;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.workbench.core.notice.Notice;
import com.calroria.workbench.i.notice.INoticeLabelListener;
import com.calroria.workbench.i.notice.INoticeListListener;
import com.calroria.workbench.i.notice.INoticeListener;
import com.calroria.workbench.i.notice.INoticeNetApi;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton for the notice requests. Callbacks arrive on the main thread; each request calls
 * exactly one success callback or onFailure.
 */
public class NoticeNetWork {
    /**
     * volatile with the double-checked lock in getInstance makes sure the instance is fully built
     * before another thread sees it.
     */
    private static volatile NoticeNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final INoticeNetApi api;

    public static NoticeNetWork getInstance() {
        if (null == instance) {
            synchronized (NoticeNetWork.class) {
                if (null == instance) {
                    instance = new NoticeNetWork();
                }
            }
        }
        return instance;
    }

    private NoticeNetWork() {
        // Built once from the application context, so the API proxy is shared by every caller.
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(INoticeNetApi.class);
    }

    public void loadLabelList(String orgId, INoticeLabelListener listener) {
        // Labels are fetched per organisation and delivered to onNoticeLabel.
        NetRequest.send(compositeDisposable, api.labelList(orgId), listener::onNoticeLabel, listener::onFailure);
    }

    /** The organisation's notices, newest first. */
    public void loadNoticeList(String orgId, INoticeListListener listener) {
        NetRequest.send(compositeDisposable, api.noticeList(orgId), listener::onNoticeList, listener::onFailure);
    }

    public void createNewNotice(String orgId, Notice notice, INoticeListener listener) {
        // The caller fills in the Notice through its setters; it is passed to the API along with
        // the org id.
        NetRequest.send(compositeDisposable, api.createNotice(orgId, notice), listener::onNoticeSuccess, listener::onFailure);
    }

    /** Delivers the deleted notice. */
    public void deleteNotice(String noticeId, INoticeListener listener) {
        NetRequest.send(compositeDisposable, api.deleteNotice(noticeId), listener::onNoticeSuccess, listener::onFailure);
    }

    public void dispose() {
        // Disposes every pending notice request while keeping the container usable. A disposed
        // request calls back neither success nor failure.
        compositeDisposable.clear();
    }
}
