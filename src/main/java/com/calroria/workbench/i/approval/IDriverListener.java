/*
 * Callback that receives the organisation's saved driver names, or an error message.
 */
package com.calroria.workbench.i.approval;

import java.util.List;

public interface IDriverListener {
    void onDrivers(List<String> drivers);

    void onFailure(String message);
}
