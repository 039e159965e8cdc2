package com.calroria.pmp.core.record;

/**
 * A stored record of a model.
 */
public class Record {
    private String id;

    public String getId() {
        return id;
    }
}
