package com.ch999.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gardevex.baselib.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Saving images: a web image into the photo album, a bitmap into a JPG file.
 */
public class ImageUtil {

    /** Downloads the image in the background, saves it in the pictures folder for the album and tells the user how it went. */
    public static void downloadAndSaveImg(Context context, String url) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            try (Response response = OkHttpUtils.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                saveBitmapToJPGFile(response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                MediaScannerConnection.scanFile(app, new String[]{file.getPath()}, null, null);
            }
            String msg = file.exists() ? "图片已保存到相册" : "图片保存失败";
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }

    /** Writes the bitmap as a JPG file, creating its folder; a null bitmap writes nothing. */
    public static void saveBitmapToJPGFile(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
