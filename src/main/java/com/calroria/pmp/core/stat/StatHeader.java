package com.calroria.pmp.core.stat;

/**
 * A column of a statistics table: its title and the row field it shows.
 */
public class StatHeader {
    private String title;
    private String dataIndex;

    public String getTitle() {
        return title;
    }

    public String getDataIndex() {
        return dataIndex;
    }
}
