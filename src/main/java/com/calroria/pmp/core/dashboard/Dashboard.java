package com.calroria.pmp.core.dashboard;

/**
 * An organisation's output quota: the output of everything recorded, and of this month's records.
 */
public class Dashboard {
    private double totalOutput;
    private double monthOutput;

    public double getTotalOutput() {
        return totalOutput;
    }

    public double getMonthOutput() {
        return monthOutput;
    }
}
