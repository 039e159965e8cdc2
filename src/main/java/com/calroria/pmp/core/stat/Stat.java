package com.calroria.pmp.core.stat;

import java.util.List;

/**
 * A statistics table: the columns and the rows. Rows are untyped, so Gson reads each as a map
 * from the headers' dataIndex names to the cell values.
 */
public class Stat {
    private List<StatHeader> header;
    private List<Object> data;

    public List<StatHeader> getHeader() {
        return header;
    }

    public List<Object> getData() {
        return data;
    }
}
