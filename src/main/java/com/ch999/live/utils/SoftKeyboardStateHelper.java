/*
 * Registers itself for the root view's layout events as soon as it is built, and on each layout
 * pass compares the window's visible bottom with the root height. It keeps one flag for the last
 * known state and notifies listeners only when that state flips, so repeated layouts with the
 * keyboard still up send nothing. Two static helpers show or hide the keyboard through
 * InputMethodManager.
 */
package com.ch999.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens (with its height) or closes, from how much of
 * the root view the window still shows.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootView;
    /**
     * Starts false; only onGlobalLayout changes it.
     */
    private boolean keyboardOpened;

    public SoftKeyboardStateHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Height hidden below the visible frame: e.g. a root 2000 px tall with a visible bottom at
        // 1200 gives 800, above the 500 threshold, so listeners get onSoftKeyboardOpened(800).
        int heightDiff = rootView.getRootView().getHeight() - visible.bottom;
        // more than a quarter of the screen covered: the keyboard is up
        if (!keyboardOpened && heightDiff > rootView.getRootView().getHeight() / 4) {
            keyboardOpened = true;
            for (SoftKeyboardStateListener l : listeners) l.onSoftKeyboardOpened(heightDiff);
        } else if (keyboardOpened && heightDiff <= rootView.getRootView().getHeight() / 4) {
            keyboardOpened = false;
            for (SoftKeyboardStateListener l : listeners) l.onSoftKeyboardClosed();
        }
    }

    /**
     * Listeners can only be added, never removed; they are called in the order they were added.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public boolean isKeyboardOpened() {
        return keyboardOpened;
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
