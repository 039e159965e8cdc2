/*
 * Lazily creates one client for the structure service and forwards the structure-group list and
 * statistics requests through NetRequest. Each success is mapped to its listener method and
 * failures to onFailure.
 */
package com.calroria.pmp.core.structure.imp;

import com.calroria.pmp.i.structure.IStatListener;
import com.calroria.pmp.i.structure.IStructureListListener;
import com.calroria.pmp.i.structure.IStructureNetApi;
import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton through which the structure requests go. Callbacks arrive on the main thread; each
 * request calls exactly one success callback or onFailure.
 */
public class StructureNetWork {
    private static volatile StructureNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IStructureNetApi api;

    /**
     * Double-checked locking with volatile, so concurrent first calls build only one instance.
     */
    public static StructureNetWork getInstance() {
        if (null == instance) {
            synchronized (StructureNetWork.class) {
                if (null == instance) {
                    instance = new StructureNetWork();
                }
            }
        }
        return instance;
    }

    private StructureNetWork() {
        // Depends on ApplicationContext having been initialised, as App.onCreate does.
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(IStructureNetApi.class);
    }

    public void loadStructureList(String orgId, IStructureListListener listener) {
        NetRequest.send(compositeDisposable, api.loadStructureList(orgId), listener::onLoadStructureList, listener::onFailure);
    }

    public void loadStat(String structureId, String key, String time, IStatListener listener) {
        // key and time are passed to the server unchecked.
        NetRequest.send(compositeDisposable, api.loadStat(structureId, key, time), listener::onLoadStat, listener::onFailure);
    }

    public void dispose() {
        // Cancels all requests in the shared composite, for every caller; clear keeps it reusable.
        compositeDisposable.clear();
    }
}
