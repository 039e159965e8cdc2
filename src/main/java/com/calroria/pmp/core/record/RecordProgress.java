package com.calroria.pmp.core.record;

/**
 * A model's progress in percent, accumulated from its records.
 */
public class RecordProgress {
    private double progress;

    public double getProgress() {
        return progress;
    }
}
