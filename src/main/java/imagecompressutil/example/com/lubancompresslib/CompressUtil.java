/*
 * Set up through chained setters, then run by excute on the calling thread. The listener gets
 * success with the file, or error with a message. Any format BitmapFactory can decode goes in, and
 * a JPEG is written over the original path.
 */
package imagecompressutil.example.com.lubancompresslib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a JPEG in place: at most 1280 px on its long side, quality 60.
 */
public class CompressUtil {
    private static final int MAX_SIDE = 1280;
    private String mPath;
    private boolean mNeedCompress;
    private ProcessListener mListener;

    public CompressUtil(Context context) {
    }

    public CompressUtil withPath(String path) {
        mPath = path;
        return this;
    }

    public CompressUtil needCompress(boolean needCompress) {
        mNeedCompress = needCompress;
        return this;
    }

    public CompressUtil setProcessListener(ProcessListener listener) {
        mListener = listener;
        return this;
    }

    public void excute() {
        File file = new File(mPath);
        if (!mNeedCompress) {
            // With compression off, the file is passed on untouched, even when it does not exist.
            mListener.success(file);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        options.inSampleSize = 1;
        // The sample size doubles until the long side fits. For 4000×3000 the loop tries 4000,
        // then 2000, then 1000, so inSampleSize is 4 and the result is about 1000×750. An
        // unreadable file leaves the sizes at -1, so the loop stops at 1 and the decode below
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
        if (bitmap == null) {
            mListener.error("not an image: " + mPath);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            mListener.success(file);
        } catch (IOException e) {
            mListener.error(e.getMessage());
        }
    }
}
