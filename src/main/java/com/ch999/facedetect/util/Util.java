/*
 * Stateless helpers for the scan result screen. They load a picture into an ImageView through
 * Glide, spin views with an endless linear rotation, build a seven-entry label array from
 * string-array resources and a scan Result, round a bitmap, and delete a saved file. Besides the
 * constant PIC_PATH, nothing is shared between calls.
 */
package com.ch999.facedetect.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ch999.facedetect.R;
import com.ch999.facedetect.bean.FaceDetectResult;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.io.File;
import java.util.Random;

/**
 * Helpers of the face-scan result screen: round pictures, the turning rings, the labels, files.
 */
public class Util {
    /** Where result screenshots are saved. */
    public static final String PIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/iteng/face/";

    public static void loadCirclePic(final Context context, String url, final ImageView imageView) {
        // Sets the drawable exactly as Glide delivers it; no crop or circle transform is applied
        // here.
        Glide.with(context).load(url).into(new AsynImageUtil.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        });
    }

    /** Turns the view round and round, one turn per duration, clockwise or not. */
    public static void setLoadingAnimation(View view, long duration, boolean clockwise) {
        // The pivot at 0.5, 0.5 of the view itself makes it turn about its own centre; the
        // negative end angle turns it anticlockwise.
        RotateAnimation rotate = new RotateAnimation(0, clockwise ? 360 : -360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setRepeatCount(Animation.INFINITE);
        // The linear interpolator keeps the speed even, so each repeat joins the next without
        // easing.
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    /** A random duration between min and max seconds, in milliseconds. */
    public static long getRandomTime(int min, int max) {
        // nextInt(max - min + 1) gives 0 to max - min inclusive, so both bounds can occur: min 2
        // and max 5 give 2000 to 5000 ms. If max is below min, the bound is zero or negative and
        // nextInt throws IllegalArgumentException.
        return (min + new Random().nextInt(max - min + 1)) * 1000L;
    }

    /** Seven labels: one for the age band, then six for the gender. */
    public static String[] getUserLabels(Context context, String gender, FaceDetectResult.Result result) {
        String[] ages = context.getResources().getStringArray(R.array.facedetect_age_labels);
        // Any gender other than exactly "male", including null, selects the female list.
        String[] traits = context.getResources().getStringArray("male".equals(gender)
                ? R.array.facedetect_male_labels : R.array.facedetect_female_labels);
        // Integer division by ten, capped at the last band. Age 27 gives band 2; age 95 with six
        // bands gives min(9, 5) = 5. A null or non-integer age such as "27.5" throws
        // NumberFormatException.
        int band = Math.min(Integer.parseInt(result.getAge()) / 10, ages.length - 1);
        String[] labels = new String[7];
        labels[0] = ages[band];
        // Copies the first six trait labels into slots 1 to 6; a trait array shorter than six
        // makes arraycopy throw.
        System.arraycopy(traits, 0, labels, 1, 6);
        return labels;
    }

    public static RoundedBitmapDrawable createRoundImage(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // Circular mode sets the corner radius to half the shorter side, so a non-square bitmap
        // shows as a centred circle.
        drawable.setCircular(true);
        return drawable;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // A missing file only makes delete() return false, and that result is not checked;
            // null paths are skipped.
            new File(path).delete();
        }
    }
}
