/*
 * IFloatWindowImpl calls this only when its showing state actually flips.
 */
package com.ch999.jiujibase.util.floatUtil;

/** Told each time a floating window is shown (true) or hidden (false). */
public interface ShowEventListener {
    void onShowChanged(boolean show);
}
