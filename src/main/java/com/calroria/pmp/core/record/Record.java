package com.calroria.pmp.core.record;

/**
 * A stored record of a model: its template, the progress it added and its text.
 */
public class Record {
    private String id;
    private String templateId;
    private String content;

    public String getId() {
        return id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getContent() {
        return content;
    }
}
