/*
 * Names the subfolders that StorageUtil.getWritePath creates under the app's save path.
 */
package com.ch999.jiujibase.util;

/**
 * The app's storage folders, each under the app's own files directory.
 */
public enum StorageType {
    TYPE_TEMP("temp"),
    TYPE_IMAGE("image");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
