/*
 * Static helpers for saving images. A web image is downloaded into the app save folder and handed
 * to the media scanner so it appears in the photo album. A bitmap can also be written as a
 * full-quality JPG at a path the caller chooses.
 */
package com.ch999.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.gardevex.mylib.utils.FileDownloadUtils;
import com.gardevex.mylib.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;


/**
 * Saving images: a web image into the photo album, a bitmap into a JPG file.
 */
public class ImageUtil {

    /**
     * Downloads the image into the app's save folder, has the media scanner add the file to the
     * photo album and tells the user how it went.
     */
    public static void downloadAndSaveImg(Context context, String url) {
        // The application context is used for the broadcast and the toasts, so the download
        // callbacks do not hold on to the calling screen.
        Context app = context.getApplicationContext();
        // A timestamp prefix keeps repeated saves of the same URL apart. The URL's last path
        // segment ends the name, and for a URL with no path segment Uri gives null, so "null" is
        // appended.
        File file = new File(FileUtil.appSavePathFile("IMG_" + System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment()));
        FileDownloadUtils.download(url, new FileDownloadUtils.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinish(File saved) {
                // The scan-file broadcast is what adds the saved file to the photo album.
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                Toast.makeText(app, "图片已保存到相册", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errorInfo) {
                // On failure the target file is deleted, so no partial image is left behind.
                file.delete();
                Toast.makeText(app, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }, file, 0);
    }

    /** Writes the bitmap as a JPG file, creating its folder; a null bitmap writes nothing. */
    public static void saveBitmapToJPGFile(Bitmap bitmap, File file) {
        // A null bitmap returns before any folder or file is created.
        if (bitmap == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is ignored; if the folder cannot be made, opening the stream fails
            // and the IOException is only printed.
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
