package com.calroria.pmp.i.record;

import com.calroria.pmp.core.record.RecordProgress;

/**
 * Receives a model's accumulated progress, or an error message on failure.
 */
public interface IAccumulateProgressListener {
    void onModelProgress(RecordProgress progress);

    void onFailure(String errMsg);
}
