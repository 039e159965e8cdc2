package com.calroria.workbench.core.approval;

/**
 * A concrete order awaiting or past delivery (the approval a form is sent for). state: 0 waiting,
 * 1 sent. form is the sent form, or one prepared from the order.
 */
public class ConcreteOrder {
    private String id;
    private int type;
    private String orderCode;
    private String name;
    private float planVolume;
    private int state;
    private SendConcreteForm form;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getName() {
        return name;
    }

    public float getPlanVolume() {
        return planVolume;
    }

    public int getState() {
        return state;
    }

    public SendConcreteForm getForm() {
        return form;
    }
}
