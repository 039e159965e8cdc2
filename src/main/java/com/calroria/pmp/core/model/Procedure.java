package com.calroria.pmp.core.model;

/**
 * A working step of a model; state 1 once it has been uploaded as done.
 */
public class Procedure {
    private String id;
    private int state;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
