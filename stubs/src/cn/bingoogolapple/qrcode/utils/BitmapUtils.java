// Stand-in for BGAQRCode's scanner (not served here): loads a picture small enough to decode.
package cn.bingoogolapple.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    private static final int MAX_SIDE = 1024;

    public static Bitmap getDecodeAbleBitmap(String path) {
        return getCompressedBitmap(path);
    }

    public static Bitmap getCompressedBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
    }
}
