/*
 * Fetches the quantities of the view's model once start() runs and passes them to setupQuantities.
 * A failure only raises a toast and leaves the list as it was.
 */
package com.calroria.pmp.stat.presenter;

import com.calroria.pmp.core.model.Quantity;
import com.calroria.pmp.core.model.imp.ModelNetWork;
import com.calroria.pmp.i.model.IModelQuantityListener;
import com.calroria.pmp.stat.contract.QuantityStatContract;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.utils.MessageUtils;

import java.util.List;

/**
 * Loads the view's model's quantities on start; a failure is shown as a toast.
 */
public class QuantityStatPresenter extends BasePresenter<QuantityStatContract.View> implements QuantityStatContract.Presenter {

    @Override
    protected void onStart() {
        ModelNetWork.getInstance().loadModelQuantities(getView().getModelId(), new IModelQuantityListener() {
            @Override
            public void onModelQuantity(List<Quantity> quantity) {
                // The reply arrives asynchronously. detachView clears the view, and this check
                // keeps a late reply from reaching a null view.
                if (isViewAttached()) {
                    getView().setupQuantities(quantity);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                MessageUtils.shortToast(errMsg);
            }
        });
    }
}
