/*
 * Callback for loading model trees: the ModelTree list, or an error message.
 */
package com.calroria.pmp.i.model;

import com.calroria.pmp.core.model.ModelTree;

import java.util.List;

public interface IModelTreeListener {
    void onLoadModelTrees(List<ModelTree> modelTrees);

    void onFailure(String errMsg);
}
