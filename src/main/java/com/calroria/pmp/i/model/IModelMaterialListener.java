/*
 * Callback for a model's materials, delivered as Quantity entries, or an error message.
 */
package com.calroria.pmp.i.model;

import com.calroria.pmp.core.model.Quantity;

import java.util.List;

public interface IModelMaterialListener {
    void onModelMaterials(List<Quantity> quantity);

    void onFailure(String errMsg);
}
