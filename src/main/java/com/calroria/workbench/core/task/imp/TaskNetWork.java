/*
 * Lazily builds one shared client for the task endpoints and sends task creation through
 * NetRequest. Each request's subscription is collected in one CompositeDisposable so that dispose
 * can cancel them all at once. Get the client through getInstance. The Retrofit service is built
 * from the application context once, when the instance is first created.
 */
package com.calroria.workbench.core.task.imp;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.workbench.i.task.ITaskListener;
import com.calroria.workbench.i.task.ITaskNetApi;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton for the task requests; callbacks arrive on the main thread.
 */
public class TaskNetWork {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile TaskNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final ITaskNetApi api;

    public static TaskNetWork getInstance() {
        if (null == instance) {
            synchronized (TaskNetWork.class) {
                if (null == instance) {
                    instance = new TaskNetWork();
                }
            }
        }
        return instance;
    }

    private TaskNetWork() {
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(ITaskNetApi.class);
    }

    public void createTask(String orgId, Map<String, Object> task, ITaskListener listener) {
        // On success the response data is ignored and only onTaskCreated is called. A failure
        // passes its message straight to the listener.
        NetRequest.send(compositeDisposable, api.createTask(orgId, task), data -> listener.onTaskCreated(), listener::onFailure);
    }

    public void dispose() {
        // clear, unlike dispose, leaves the container usable, so requests sent after this call
        // still get tracked.
        compositeDisposable.clear();
    }
}
