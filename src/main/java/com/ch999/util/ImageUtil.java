package com.ch999.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving images: a web image into the photo album, a bitmap into a JPG file.
 */
public class ImageUtil {

    /** Downloads the image in the background, adds it to the photo album and tells the user how it went. */
    public static void downloadAndSaveImg(Context context, String url) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String saved = null;
            try {
                Bitmap bitmap = Glide.with(app).asBitmap().load(url).submit().get();
                saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = saved != null ? "图片已保存到相册" : "图片保存失败";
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
