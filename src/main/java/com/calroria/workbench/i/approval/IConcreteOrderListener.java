/*
 * Callback for the concrete order list request: the orders on success, or an error message.
 */
package com.calroria.workbench.i.approval;

import com.calroria.workbench.core.approval.ConcreteOrder;

import java.util.List;

public interface IConcreteOrderListener {
    void onOrders(List<ConcreteOrder> orders);

    void onFailure(String message);
}
