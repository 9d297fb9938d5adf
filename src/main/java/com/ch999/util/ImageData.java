/*
 * Wraps an image URI and shrinks it into a JPG file in the app save folder. compress works in
 * three steps: a bounds-only decode, a decode with a power-of-two sample size, and then an exact
 * scale-down. filepath starts as the URI's path and is switched to the new file only when the save
 * succeeds.
 */
package com.ch999.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.gardevex.mylib.utils.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picked or shot image that is compressed into the app save folder before upload.
 */
public class ImageData {
    private final Uri uri;
    /** The image file: the source path at first, the compressed file after compress. */
    public String filepath;

    public ImageData(Uri uri) {
        this.uri = uri;
        this.filepath = uri.getPath();
    }

    /**
     * Scales the image down to fit width x height (keeping its proportions), saves it as a JPG
     * named name in the app save folder and returns that path; null when the image can't be read.
     */
    public String compress(Context context, int width, int height, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading any pixels; if it
        // fails they stay 0, so the loop below does not run.
        options.inJustDecodeBounds = true;
        decode(context, options);
        options.inSampleSize = 1;
        // A width or height of 0 or less turns off all down-scaling, and the image is saved at
        // full size.
        if (width > 0 && height > 0) {
            // The sample size doubles while the image halved again would still cover the target.
            // For example, 4000x3000 with a target of 800x600 stops at 4, so the image decodes at
            // 1000x750.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, options);
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            // A scale of 1 or more is skipped, so images are never enlarged. Continuing the
            // example, 1000x750 scales by 0.8 to 800x600.
            if (scale < 1) {
                // Math.max(1, ...) keeps each side at least 1 pixel for very thin images.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        }
        // Reusing a name overwrites the file saved earlier under that name.
        String path = FileUtil.appSavePathFile(name);
        try (OutputStream out = new FileOutputStream(path)) {
            // The JPEG is written at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // filepath is only reassigned after the file is written, so a failed compress leaves it
        // unchanged.
        filepath = path;
        return path;
    }

    private Bitmap decode(Context context, BitmapFactory.Options options) {
        // Each decode opens a fresh stream, because decoding consumes the stream.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
