/*
 * Lazily creates one client for the project service and turns each public method into one
 * NetRequest.send call that maps the typed success to a listener method. Read calls pass the
 * payload through. Create, update and the yearly and monthly saves drop it and hand onSuccess a
 * fixed message instead. All requests share one CompositeDisposable, so dispose affects every
 * caller of the singleton.
 */
package com.calroria.pmp.core.project.imp;

import com.calroria.pmp.i.project.IHomeListener;
import com.calroria.pmp.i.project.IProDetailListener;
import com.calroria.pmp.i.project.IProListener;
import com.calroria.pmp.i.project.IProNetApi;
import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton through which the project and output-value requests go. Callbacks arrive on the main
 * thread; each request calls exactly one success callback or onFailure.
 */
public class ProjectNetWork {
    private static volatile ProjectNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IProNetApi api;

    /**
     * volatile plus the second null check inside the lock keep two racing threads from building
     * two instances or seeing a half-built one.
     */
    public static ProjectNetWork getInstance() {
        if (null == instance) {
            synchronized (ProjectNetWork.class) {
                if (null == instance) {
                    instance = new ProjectNetWork();
                }
            }
        }
        return instance;
    }

    private ProjectNetWork() {
        // Reads ApplicationContext, so the first getInstance must follow the init in App.onCreate.
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(IProNetApi.class);
    }

    public void proList(String orgId, IProListener listener) {
        NetRequest.send(compositeDisposable, api.proList(orgId), listener::proList, listener::onFailure);
    }

    /** Delivers the project through proInfo only, never onSuccess. */
    public void proInfo(String projectId, IProListener listener) {
        NetRequest.send(compositeDisposable, api.proInfo(projectId), listener::proInfo, listener::onFailure);
    }

    public void createPro(String orgId, Map<String, Object> params, IProListener listener) {
        // The response body is ignored; only the fixed text reaches onSuccess.
        NetRequest.send(compositeDisposable, api.createPro(orgId, params), data -> listener.onSuccess("创建成功"), listener::onFailure);
    }

    public void updatePro(String projectId, Map<String, Object> params, IProListener listener) {
        NetRequest.send(compositeDisposable, api.updatePro(projectId, params), data -> listener.onSuccess("修改成功"), listener::onFailure);
    }

    public void proPreserveYear(String projectId, Map<String, Object> params, IProListener listener) {
        // The year and month saves send the same message, so a listener cannot tell them apart by
        // text.
        NetRequest.send(compositeDisposable, api.proPreserveYear(projectId, params), data -> listener.onSuccess("保存成功"), listener::onFailure);
    }

    public void proPreserveMonth(String projectId, Map<String, Object> params, IProListener listener) {
        NetRequest.send(compositeDisposable, api.proPreserveMonth(projectId, params), data -> listener.onSuccess("保存成功"), listener::onFailure);
    }

    public void proOverView(String projectId, IProDetailListener listener) {
        NetRequest.send(compositeDisposable, api.proOverView(projectId), listener::proOverView, listener::onFailure);
    }

    /** A month's data of the project: year and month go to the server as given. */
    public void proPreserve(String projectId, String year, String month, IProDetailListener listener) {
        NetRequest.send(compositeDisposable, api.proPreserve(projectId, year, month), listener::proPreserve, listener::onFailure);
    }

    public void monthValue(String orgId, int month, IHomeListener listener) {
        // month and year go as ints here, while proPreserve takes them as strings.
        NetRequest.send(compositeDisposable, api.monthValue(orgId, month), listener::monthValue, listener::onFailure);
    }

    public void yearValue(String orgId, int year, IHomeListener listener) {
        NetRequest.send(compositeDisposable, api.yearValue(orgId, year), listener::yearValue, listener::onFailure);
    }

    public void totalValue(String orgId, IHomeListener listener) {
        // Takes no period, unlike monthValue and yearValue.
        NetRequest.send(compositeDisposable, api.totalValue(orgId), listener::totalValue, listener::onFailure);
    }

    public void dispose() {
        // Clears every pending request of every screen using this singleton. clear rather than
        // dispose keeps the composite usable afterwards.
        compositeDisposable.clear();
    }
}
