package com.calroria.pmp.core.labor;

/**
 * A labour team of an organisation.
 */
public class LaborTeam {
    private String name;

    public String getName() {
        return name;
    }
}
