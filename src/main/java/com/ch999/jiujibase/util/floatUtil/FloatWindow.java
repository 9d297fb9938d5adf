/*
 * Keeps at most one floating window per tag in a static map. with wraps the application context in
 * a Builder, whose package-visible fields IFloatWindowImpl reads directly. build dismisses any
 * window already under the tag and registers a new one, so rebuilding replaces a window rather
 * than stacking another. get returns null for an unknown tag, and destroy dismisses and forgets
 * the window.
 */
package com.ch999.jiujibase.util.floatUtil;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's floating windows by tag. with(context) builds one: its view, size and place as
 * fractions of the screen, and the screens where it is hidden (or the only ones where it shows).
 */
public class FloatWindow {
    private static final Map<String, IFloatWindow> WINDOWS = new HashMap<>();

    public static IFloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    public static void destroy(String tag) {
        IFloatWindow window = WINDOWS.remove(tag);
        if (window instanceof IFloatWindowImpl) ((IFloatWindowImpl) window).dismiss();
    }

    public static Builder with(Context context) {
        // The application context is needed because IFloatWindowImpl casts it to Application to
        // register activity callbacks.
        return new Builder(context.getApplicationContext());
    }

    public static class Builder {
        final Context context;
        String tag = "default";
        View view;
        /**
         * Each type picks the screen dimension its ratio multiplies: 0 for width, any other value
         * for height.
         */
        int widthType, heightType, xType, yType;
        float widthRatio, heightRatio, xRatio, yRatio;
        /**
         * 0 leaves the window fixed; any other value makes it draggable.
         */
        int moveType;
        long moveDuration;
        TimeInterpolator moveInterpolator;
        boolean showOnFiltered;
        /**
         * With this empty default and show false, the window appears on every screen. With show
         * true and no classes, it appears on none.
         */
        Class<?>[] filter = new Class<?>[0];
        ShowEventListener showEventListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int type, float ratio) {
            widthType = type;
            widthRatio = ratio;
            return this;
        }

        public Builder setHeight(int type, float ratio) {
            heightType = type;
            heightRatio = ratio;
            return this;
        }

        public Builder setX(int type, float ratio) {
            xType = type;
            xRatio = ratio;
            return this;
        }

        public Builder setY(int type, float ratio) {
            yType = type;
            yRatio = ratio;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            moveDuration = duration;
            moveInterpolator = interpolator;
            return this;
        }

        /** show false: hidden on these screens; true: shown only on them. */
        public Builder setFilter(boolean show, Class<?>... activities) {
            showOnFiltered = show;
            filter = activities;
            return this;
        }

        public Builder setShowEventListener(ShowEventListener listener) {
            showEventListener = listener;
            return this;
        }

        public void build() {
            // Dismissing first unregisters the old window's activity callbacks and removes its
            // view.
            destroy(tag);
            WINDOWS.put(tag, new IFloatWindowImpl(this));
        }
    }
}
