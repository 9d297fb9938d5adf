/*
 * Static window checks for the emoticon keyboard.
 */
package com.ch999.chatjiuji.utils.keyboard.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers of the emoticon keyboard.
 */
public class EmoticonsKeyboardUtils {
    public static boolean isFullScreen(Activity activity) {
        // True only when the activity window's flags include FLAG_FULLSCREEN; other flags do not
        // change the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
