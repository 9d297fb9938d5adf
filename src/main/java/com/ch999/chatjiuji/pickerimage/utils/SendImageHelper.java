/*
 * Reads the path list and original flag that PickImageActivity returns in its result intent, and
 * hands each existing file to the caller's callback in list order.
 */
package com.ch999.chatjiuji.pickerimage.utils;

import android.app.Activity;
import android.content.Intent;

import com.ch999.chatjiuji.pickerimage.PickImageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends the images that the app's picker returned, one by one.
 */
public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    public static void sendImageAfterSelfImagePicker(Activity activity, Intent data, Callback callback) {
        ArrayList<String> paths = data.getStringArrayListExtra(PickImageActivity.EXTRA_PATHS);
        // With no path list nothing is sent; an empty list also sends nothing.
        if (paths == null) return;
        boolean orig = data.getBooleanExtra(PickImageActivity.EXTRA_ORIGINAL, false);
        for (String path : paths) {
            File file = new File(path);
            // Paths that are missing or are not regular files are skipped without notice.
            if (file.isFile()) callback.sendImage(file, orig);
        }
    }
}
