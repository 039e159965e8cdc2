package com.calroria.workbench.i.approval;

/** The answer to a request that returns nothing (deleting a driver, sending a form). */
public interface IConcreteListener {
    void onSuccess();

    void onFailure(String message);
}
