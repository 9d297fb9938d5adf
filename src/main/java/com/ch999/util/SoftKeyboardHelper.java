/*
 * Detects the soft keyboard by measuring how much of the root view the window's visible display
 * frame leaves uncovered after each layout pass, and can also hide it. Both public observe methods
 * adapt their listener type to one private observer. Every observer started on the same helper
 * shares lastKeyboardHeight, so listeners fire only when the computed height changes.
 */
package com.ch999.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches an activity's visible area to tell when the soft keyboard opens or closes, and hides it.
 */
public class SoftKeyboardHelper {
    /**
     * Starts at 0, so nothing is reported until the keyboard first opens.
     */
    private int lastKeyboardHeight;

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    public interface OnSoftKeyboardListener {
        void onSoftKeybardVisible(int height, boolean visible);
    }

    public void observeSoftKeyboard(Activity activity, OnSoftKeyboardChangeListener listener) {
        observe(activity, (height, visible) -> listener.onSoftKeyBoardChange(height, visible));
    }

    public void observeSoftKeyboard(Activity activity, OnSoftKeyboardListener listener) {
        observe(activity, (height, visible) -> listener.onSoftKeybardVisible(height, visible));
    }

    /** Reports the keyboard height each time it changes; a covered strip over a quarter of the screen counts as the keyboard. */
    private void observe(Activity activity, OnSoftKeyboardListener listener) {
        View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = decorView.getRootView().getHeight();
            int covered = screenHeight - visible.bottom;
            // E.g. screen 2400 with visible bottom 1400: covered is 1000, which exceeds 600, so
            // the keyboard height is 1000 minus the navigation bar height. A covered strip holding
            // only the bar stays under the quarter and gives 0.
            int keyboardHeight = covered > screenHeight / 4 ? covered - getNavigationBarHeight(activity) : 0;
            if (keyboardHeight != lastKeyboardHeight) {
                lastKeyboardHeight = keyboardHeight;
                listener.onSoftKeybardVisible(keyboardHeight, keyboardHeight > 0);
            }
        });
    }

    /** The system navigation bar height in pixels, 0 when the system does not define one. */
    public static int getNavigationBarHeight(Context context) {
        // Looked up by name in the platform package; getIdentifier gives 0 when the name is
        // absent.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view so a window token exists even when nothing is focused.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
