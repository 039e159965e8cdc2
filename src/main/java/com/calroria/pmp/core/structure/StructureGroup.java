package com.calroria.pmp.core.structure;

import java.util.List;

/**
 * A named group of an organisation's structures.
 */
public class StructureGroup {
    private String name;
    private List<Structure> structures;

    public String getName() {
        return name;
    }

    public List<Structure> getStructures() {
        return structures;
    }
}
