package com.calroria.pmp.core.record;

/**
 * A new record of a model, sent as JSON: the template it follows, the progress it adds (percent of
 * the model) and its text.
 */
public class CreateRecord {
    private String templateId;
    private double progress;
    private String content;

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
