package com.zennora.reader.utils;

import java.io.File;

/**
 * File helpers for the reader.
 */
public class FileUtils {

    /**
     * True if the file name exists in the folder dir.
     */
    public static boolean isExist(String dir, String name) {
        return new File(dir, name).exists();
    }
}
