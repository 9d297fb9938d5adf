/*
 * Small static helpers for text styling, resource lookup, RecyclerView setup and screen size. The
 * span helpers each wrap the given string in a new SpannableString carrying one span, and
 * checkNotNull gives a per-type notion of "has a value" that enableRecyclerViewNestedScrolling
 * relies on to skip null entries.
 */
package com.ch999.product.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyUtil {
    /**
     * 将指定范围的文字加粗
     *
     * @param start 开始位置
     * @param end   结束位置
     * @param str   文本
     */
    public static SpannableString changeTextStyleToBold(String str, int start, int end) {
        SpannableString styleSpan = new SpannableString(str);
        StyleSpan sp = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the range is not bolded;
        // start and end must lie within the string's length.
        styleSpan.setSpan(sp, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styleSpan;
    }

    public static SpannableString changeTextColor(String str, int color, int start, int end) {
        SpannableString styleSpan = new SpannableString(str);
        styleSpan.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styleSpan;
    }

    public static final String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static void enableRecyclerViewNestedScrolling(RecyclerView... recycler) {
        for (RecyclerView rv : recycler) {
            // Null entries in the varargs are skipped, and each remaining view has nested
            // scrolling turned off.
            if (checkNotNull(rv)) rv.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Strings count only when non-empty and lists only when they hold at least one element;
     * anything else passes when non-null, so checkNotNull("") and checkNotNull(empty list) are
     * both false.
     */
    public static <T> boolean checkNotNull(T t) {
        if (t instanceof String) return !TextUtils.isEmpty((String) t);
        if (t instanceof List) return ((List<?>) t).size() > 0;
        return t != null;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();

        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();

            //获取屏幕分辨率
            display.getMetrics(dm);

            //返回屏幕的宽度
            return dm.widthPixels;
        }
        // With no activity there is no display to measure, so callers receive 0 as the width.
        return 0;
    }
}
