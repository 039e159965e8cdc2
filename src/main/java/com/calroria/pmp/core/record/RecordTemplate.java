package com.calroria.pmp.core.record;

/**
 * A record template of an organisation.
 */
public class RecordTemplate {
    private String name;

    public String getName() {
        return name;
    }
}
