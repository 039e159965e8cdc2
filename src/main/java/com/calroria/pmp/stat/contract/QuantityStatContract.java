package com.calroria.pmp.stat.contract;

import com.calroria.pmp.core.model.Quantity;
import com.calroria.pms_lib.i.framework.IBaseView;

import java.util.List;

/**
 * Contract of the quantity statistics of one model.
 */
public interface QuantityStatContract {
    interface View extends IBaseView {
        String getModelId();

        void setupQuantities(List<Quantity> quantities);
    }

    interface Presenter {
    }
}
