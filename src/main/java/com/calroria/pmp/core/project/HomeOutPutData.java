package com.calroria.pmp.core.project;

/**
 * One project's output in a home section: its name, actual and planned value and the
 * percentage of the plan reached.
 */
public class HomeOutPutData {
    private String name;
    private float actualValue;
    private float planValue;
    private float percentage;

    public String getName() {
        return name;
    }

    public float getActualValue() {
        return actualValue;
    }

    public float getPlanValue() {
        return planValue;
    }

    public float getPercentage() {
        return percentage;
    }
}
