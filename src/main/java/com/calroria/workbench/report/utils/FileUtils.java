package com.calroria.workbench.report.utils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Size checks for report attachments.
 */
public class FileUtils {
    /** The largest attachment accepted: 20 MB. */
    public static final long MAX_SIZE = 20L * 1024 * 1024;

    /** The file's size in bytes; throws when it does not exist. */
    public static long getFileSize(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file.length();
    }

    /** True when the size is within MAX_SIZE. */
    public static boolean isAllowedSize(long size) {
        return size <= MAX_SIZE;
    }
}
