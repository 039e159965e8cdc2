/*
 * Keeps one instance that wraps the Retrofit API for concrete orders, drivers and delivery forms.
 * Each method starts one request through NetRequest.send, adds it to the shared
 * CompositeDisposable, and routes the response to a listener method and any error to onFailure.
 * deleteDriver and sendForm drop the response body and call onSuccess.
 */
package com.calroria.workbench.core.approval.imp;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;
import com.calroria.workbench.core.approval.SendConcreteForm;
import com.calroria.workbench.i.approval.IConcreteListener;
import com.calroria.workbench.i.approval.IConcreteNetApi;
import com.calroria.workbench.i.approval.IConcreteOrderListener;
import com.calroria.workbench.i.approval.IDriverListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton for concrete orders, drivers and delivery forms; callbacks arrive on the main thread.
 */
public class ConcreteNetWork {
    /**
     * volatile together with the double-checked lock means a thread that sees the instance sees it
     * fully built.
     */
    private static volatile ConcreteNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IConcreteNetApi api;

    public static ConcreteNetWork getInstance() {
        if (null == instance) {
            synchronized (ConcreteNetWork.class) {
                if (null == instance) {
                    instance = new ConcreteNetWork();
                }
            }
        }
        return instance;
    }

    private ConcreteNetWork() {
        // The API proxy is built once from the application context, so it outlives any single
        // screen.
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(IConcreteNetApi.class);
    }

    public void loadOrders(String orgId, IConcreteOrderListener listener) {
        NetRequest.send(compositeDisposable, api.getOrders(orgId), listener::onOrders, listener::onFailure);
    }

    public void loadDrivers(String orgId, IDriverListener listener) {
        NetRequest.send(compositeDisposable, api.getDrivers(orgId), listener::onDrivers, listener::onFailure);
    }

    public void deleteDriver(String orgId, String name, IConcreteListener listener) {
        // The response data is ignored; callers learn only that the delete succeeded.
        NetRequest.send(compositeDisposable, api.deleteDriver(orgId, name), data -> listener.onSuccess(), listener::onFailure);
    }

    public void sendForm(String approvalId, int type, SendConcreteForm form, IConcreteListener listener) {
        // The approval id and type come from the tapped order; the form is passed to the API with
        // them.
        NetRequest.send(compositeDisposable, api.sendForm(approvalId, type, form), data -> listener.onSuccess(), listener::onFailure);
    }

    public void dispose() {
        // clear() disposes every pending request but leaves the container usable for later ones. A
        // cleared request calls neither of its listener's methods.
        compositeDisposable.clear();
    }
}
