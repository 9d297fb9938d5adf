/*
 * Builds absolute file paths inside the StorageType folders, creating the folder first so callers
 * can open the file at once.
 */
package com.ch999.jiujibase.util;

import com.gardevex.mylib.utils.FileUtil;

import java.io.File;

/**
 * Paths to write the app's files to.
 */
public class StorageUtil {
    /** The path for a file of this name in the folder of that type (the folder is made). */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(FileUtil.appSavePath(), type.folder);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
