package com.calroria.pms_lib.file;

/**
 * A file attached to a form: its name and its path (local until uploaded, then the server's).
 */
public class CalroriaFile {
    private String name;
    private String ossPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }
}
