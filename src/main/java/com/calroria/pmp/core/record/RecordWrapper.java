package com.calroria.pmp.core.record;

import java.util.List;

/**
 * One page of records (pages numbered from 1) and the number of records on all pages.
 */
public class RecordWrapper {
    private List<Record> content;
    private int total;

    public List<Record> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
