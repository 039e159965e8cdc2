/*
 * Callback for project detail requests: saved output data, the overview list, a success message or
 * an error message.
 */
package com.calroria.pmp.i.project;

import com.calroria.pmp.core.project.ProData;
import com.calroria.pmp.core.project.ProOverView;

import java.util.List;

public interface IProDetailListener {
    void proPreserve(ProData proData);

    void proOverView(List<ProOverView> proOverViews);

    void onSuccess(String message);

    void onFailure(String errMsg);
}
