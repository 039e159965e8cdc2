package com.calroria.pmp.core.model;

/**
 * A model (a part of a structure) as listed among the recently recorded ones.
 */
public class Model {
    private String name;

    public String getName() {
        return name;
    }
}
