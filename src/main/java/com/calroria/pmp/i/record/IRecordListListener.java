package com.calroria.pmp.i.record;

import com.calroria.pmp.core.record.Record;

import java.util.List;

/**
 * Receives a model's records, or an error message on failure.
 */
public interface IRecordListListener {
    void onRecordList(List<Record> records);

    void onFailure(String errMsg);
}
