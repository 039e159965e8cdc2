package com.calroria.pmp.i.record;

import com.calroria.pmp.core.record.RecordTemplate;

import java.util.List;

/**
 * Receives an organisation's record templates or one template, or an error message on failure.
 */
public interface IRecordTemplateListener {
    void onRecordTemplateList(List<RecordTemplate> templates);

    void onRecordTemplate(RecordTemplate template);

    void onFailure(String errMsg);
}
