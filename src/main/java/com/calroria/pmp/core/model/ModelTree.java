package com.calroria.pmp.core.model;

import java.util.List;

/**
 * A model with its state (0 not started, 1 in progress, 2 finished) and its child models.
 */
public class ModelTree {
    private String name;
    private int state;
    private List<ModelTree> children;

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public List<ModelTree> getChildren() {
        return children;
    }
}
