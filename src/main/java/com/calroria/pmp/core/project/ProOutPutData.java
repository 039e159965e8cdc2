package com.calroria.pmp.core.project;

/**
 * One month of a project's plan list: planned and actual value and the percentage reached.
 */
public class ProOutPutData {
    private int year;
    private int month;
    private String planValue;
    private String actualValue;
    private float percentage;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public String getPlanValue() {
        return planValue;
    }

    public String getActualValue() {
        return actualValue;
    }

    public float getPercentage() {
        return percentage;
    }
}
