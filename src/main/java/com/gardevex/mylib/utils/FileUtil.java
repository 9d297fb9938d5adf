/*
 * appSavePath joins external storage with the folder named by init and creates it on every call;
 * before init the name is empty and the path is the storage root. cleanInternalCache also clears
 * ACache's entries, because ACache keeps its files in that cache folder.
 */
package com.gardevex.mylib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's save folder on external storage, named once by init, and cache cleaning.
 */
public class FileUtil {
    private static String dirName = "";

    public static void init(String dir) {
        dirName = dir;
    }

    /** The save folder, created if missing. */
    public static String appSavePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A file path inside the save folder. */
    public static String appSavePathFile(String name) {
        return appSavePath() + File.separator + name;
    }

    /** Deletes the files in the app's internal cache folder. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first because a directory is deleted only when empty. The
                // cache folder itself is kept.
                deleteContents(f);
            }
            f.delete();
        }
    }
}
