package com.calroria.workbench.core.notice;

/**
 * A label a notice may carry, e.g. "安全".
 */
public class NoticeLabel {
    private String label;

    public String getLabel() {
        return label;
    }
}
