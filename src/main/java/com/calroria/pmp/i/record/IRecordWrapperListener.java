package com.calroria.pmp.i.record;

import com.calroria.pmp.core.record.RecordWrapper;

/**
 * Receives one page of records, or an error message on failure.
 */
public interface IRecordWrapperListener {
    void onRecordWrapper(RecordWrapper wrapper);

    void onFailure(String errMsg);
}
