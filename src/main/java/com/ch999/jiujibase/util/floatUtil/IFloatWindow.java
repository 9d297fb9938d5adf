/*
 * The operations callers get from FloatWindow.get, with positions given as fractions of the screen
 * that are turned into pixels.
 */
package com.ch999.jiujibase.util.floatUtil;

import android.view.View;

/** A view floating over the app's screens. */
public interface IFloatWindow {
    void show();

    void hide();

    /** Moves to a fraction of the screen's width (type 0) or height (type 1). */
    void updateX(int type, float ratio);

    void updateY(int type, float ratio);

    View getView();
}
