package com.calroria.pmp.core.record;

/**
 * A record template of an organisation.
 */
public class RecordTemplate {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
