/*
 * Callback for recent models: the Model list on success, or an error message.
 */
package com.calroria.pmp.i.model;

import com.calroria.pmp.core.model.Model;

import java.util.List;

public interface IRecentModelsListener {

    void onRecentModels(List<Model> models);

    void onFailure(String errMsg);
}
