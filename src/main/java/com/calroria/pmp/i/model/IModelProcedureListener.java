/*
 * Callback for a model's procedures: the Procedure list, or an error message.
 */
package com.calroria.pmp.i.model;

import com.calroria.pmp.core.model.Procedure;

import java.util.List;

public interface IModelProcedureListener {
    void onModelProcedures(List<Procedure> procedures);

    void onFailure(String errMsg);
}
