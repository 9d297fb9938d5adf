/*
 * Frame layout that holds keyed panels, at most one of them visible. addFuncView registers each
 * panel hidden; toggle shows one panel and hides the rest, and hide closes the whole frame.
 * current holds the shown key or -1, and the listeners are told on every open and every close.
 */
package com.ch999.chatjiuji.utils.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel under the chat's input: one of its views (emoticons, the "+" functions) at a time.
 */
public class FuncLayout extends FrameLayout {
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final SparseArray<View> panels = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    /**
     * -1 means nothing is showing. isShowing and hide rely on this, so no panel key may be -1.
     */
    private int current = -1;

    public FuncLayout(Context context) {
        super(context);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFuncView(int key, View view) {
        panels.put(key, view);
        view.setVisibility(GONE);
        addView(view);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    /** Shows the panel, or closes it when it is the one showing. */
    public void toggle(int key) {
        if (current == key) {
            hide();
            return;
        }
        // Every panel is visited, so switching straight from one panel to another needs no hide
        // call in between.
        for (int i = 0; i < panels.size(); i++) panels.valueAt(i).setVisibility(panels.keyAt(i) == key ? VISIBLE : GONE);
        current = key;
        setVisibility(VISIBLE);
        // getHeight reports the size from the last layout pass, not a size measured after this
        // visibility change.
        for (OnFuncKeyBoardListener l : listeners) l.OnFuncPop(getHeight());
    }

    public boolean isShowing() {
        return current != -1;
    }

    public void hide() {
        // Returning early keeps the listeners from hearing OnFuncClose twice when nothing is open.
        if (current == -1) return;
        current = -1;
        setVisibility(GONE);
        for (OnFuncKeyBoardListener l : listeners) l.OnFuncClose();
    }
}
