/*
 * Lazily creates one client for the model service and routes its model-quantities request through
 * NetRequest. Success is mapped to onModelQuantity and failure to onFailure.
 */
package com.calroria.pmp.core.model.imp;

import com.calroria.pmp.i.model.IModelNetApi;
import com.calroria.pmp.i.model.IModelQuantityListener;
import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.NetRequest;
import com.calroria.pms_lib.network.RetrofitCreator;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Singleton through which the model requests go. Callbacks arrive on the main thread; each
 * request calls exactly one success callback or onFailure.
 */
public class ModelNetWork {
    private static volatile ModelNetWork instance;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IModelNetApi api;

    /**
     * This is double-checked locking: volatile publishes the fully built instance, and the second
     * check stops two racing threads from both constructing it.
     */
    public static ModelNetWork getInstance() {
        if (null == instance) {
            synchronized (ModelNetWork.class) {
                if (null == instance) {
                    instance = new ModelNetWork();
                }
            }
        }
        return instance;
    }

    private ModelNetWork() {
        // Needs ApplicationContext to be initialised first, as App.onCreate does.
        api = RetrofitCreator.getRetrofit(ApplicationContext.getInstance().getContext()).create(IModelNetApi.class);
    }

    public void loadModelQuantities(String modelId, IModelQuantityListener listener) {
        NetRequest.send(compositeDisposable, api.getModelQuantities(modelId), listener::onModelQuantity, listener::onFailure);
    }

    public void dispose() {
        // clear, unlike dispose, leaves the shared composite usable, so later requests still work.
        compositeDisposable.clear();
    }
}
