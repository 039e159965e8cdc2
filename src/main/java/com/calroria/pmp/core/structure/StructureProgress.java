/*
 * Carries a model type string and two int counts, count and designCount. Both counts default to 0,
 * and nothing here relates them to each other or checks them.
 */
package com.calroria.pmp.core.structure;

public class StructureProgress {

    /**
     * modelType : String
     * count : 0
     * designCount : 0
     */

    private String modelType;
    private int count;
    private int designCount;

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDesignCount() {
        return designCount;
    }

    public void setDesignCount(int designCount) {
        this.designCount = designCount;
    }
}
