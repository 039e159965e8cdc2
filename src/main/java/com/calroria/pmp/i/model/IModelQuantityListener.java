/*
 * Callback for a model's quantities: the Quantity list, or an error message.
 */
package com.calroria.pmp.i.model;

import com.calroria.pmp.core.model.Quantity;

import java.util.List;

public interface IModelQuantityListener {
    void onModelQuantity(List<Quantity> quantity);

    void onFailure(String errMsg);
}
