/*
 * Callback for a single model's info: a ModelTree on success, or an error message.
 */
package com.calroria.pmp.i.model;

import com.calroria.pmp.core.model.ModelTree;

public interface IModelInfoListener {
    void onModelInfo(ModelTree modelTree);

    void onFailure(String errMsg);
}
