package com.calroria.pmp.i.record;

import com.calroria.pmp.core.record.Record;

/**
 * Receives a created record, or an error message on failure.
 */
public interface IRecordListener {
    void onRecordInfo(Record record);

    void onFailure(String errMsg);
}
