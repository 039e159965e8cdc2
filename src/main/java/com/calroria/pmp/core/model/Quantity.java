package com.calroria.pmp.core.model;

/**
 * A bill-of-quantities item (or material) of a model with the quantity completed so far and its
 * output value.
 */
public class Quantity {
    private String quantityCode;
    private String quantityName;
    private double completeQuantity;
    private double quantityOutput;

    public String getQuantityCode() {
        return quantityCode;
    }

    public String getQuantityName() {
        return quantityName;
    }

    public double getCompleteQuantity() {
        return completeQuantity;
    }

    public double getQuantityOutput() {
        return quantityOutput;
    }
}
