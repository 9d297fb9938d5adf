/*
 * Turns a FloatWindow.Builder into a live overlay. The constructor fixes the layout params in
 * pixels and registers Application callbacks that choose show or hide on every activity resume.
 * For movable windows it also installs a touch listener that drags the window and then snaps it to
 * a side. The view is attached lazily on the first allowed show and stays attached until dismiss;
 * hide only makes it invisible. The added flag guards every updateViewLayout, so moves made before
 * the first show only change params.
 */
package com.ch999.jiujibase.util.floatUtil;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * A floating window over the app's screens: added to the window manager (overlay type) when first
 * shown with the permission held, shown or hidden as the app's screens come to the front. Unless its
 * move type is 0 (fixed) a drag moves it, and when let go it slides to the nearer side of the screen
 * in the move style's time and interpolator.
 */
public class IFloatWindowImpl implements IFloatWindow {
    private final FloatWindow.Builder b;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Application.ActivityLifecycleCallbacks callbacks;
    /**
     * added means the view is attached to the window manager, and showing is the state last
     * reported to the show listener.
     */
    private boolean added;
    private boolean showing;
    /**
     * Blocks show while true.
     */
    private boolean forceUnshow;

    IFloatWindowImpl(FloatWindow.Builder b) {
        this.b = b;
        windowManager = (WindowManager) b.context.getSystemService(android.content.Context.WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes params.x and params.y plain pixel offsets from the screen's
        // top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        // Measured once, from the display metrics at construction time.
        params.width = size(b.widthType, b.widthRatio);
        params.height = size(b.heightType, b.heightRatio);
        params.x = size(b.xType, b.xRatio);
        params.y = size(b.yType, b.yRatio);
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                boolean listed = false;
                // isInstance also matches subclasses, and null entries are skipped. Example: with
                // show false and filter {A}, resuming A gives listed true ≠ false, so the window
                // hides; any other screen gives false = false, so it shows.
                for (Class<?> c : b.filter) listed |= c != null && c.isInstance(activity);
                if (listed == b.showOnFiltered) show();
                else hide();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) b.context).registerActivityLifecycleCallbacks(callbacks);
        // Fixed windows get no listener here, so their view's own touch handling is left as it is.
        if (b.moveType != 0) b.view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY, lastX, lastY;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = e.getRawX();
                        downY = lastY = e.getRawY();
                        dragged = false;
                        // Returning false lets the view's own onTouchEvent see the press as well,
                        // so clicks still work.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // Sticky: once the finger leaves the touch-slop radius around the down
                        // point, the gesture stays a drag even if the finger comes back.
                        dragged |= Math.abs(e.getRawX() - downX) > slop || Math.abs(e.getRawY() - downY) > slop;
                        if (!dragged) return false;
                        // Moves by the change since the previous event, so the window follows the
                        // finger.
                        params.x += (int) (e.getRawX() - lastX);
                        params.y += (int) (e.getRawY() - lastY);
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                        if (added) windowManager.updateViewLayout(b.view, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragged) return false;
                        // a drag is no tap: the view drops its press without a click
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        v.onTouchEvent(cancel);
                        cancel.recycle();
                        slideToSide();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void slideToSide() {
        int screenWidth = b.context.getResources().getDisplayMetrics().widthPixels;
        // Before the view is laid out its width is 0, so the requested width is used instead.
        int width = b.view.getWidth() > 0 ? b.view.getWidth() : params.width;
        // Picks the edge nearer the window's centre. On a 1080px screen with width 200 and x 500,
        // the centre is 600 > 540, so x slides to 880; at x 300 the centre is 400 and x slides to
        // 0. Only x animates; y keeps the value the drag left.
        int side = params.x + width / 2 > screenWidth / 2 ? screenWidth - width : 0;
        ValueAnimator slide = ValueAnimator.ofInt(params.x, side).setDuration(b.moveDuration);
        if (b.moveInterpolator != null) slide.setInterpolator(b.moveInterpolator);
        slide.addUpdateListener(animation -> {
            params.x = (int) animation.getAnimatedValue();
            if (added) windowManager.updateViewLayout(b.view, params);
        });
        slide.start();
    }

    /** A fraction of the screen's width (type 0) or height (type 1) in pixels. */
    private int size(int type, float ratio) {
        DisplayMetrics m = b.context.getResources().getDisplayMetrics();
        // Truncates toward zero, so ratio 0.25 of a 1080px width gives 270.
        return (int) ((type == 0 ? m.widthPixels : m.heightPixels) * ratio);
    }

    @Override
    public void show() {
        // Without the permission, or while forced hidden, nothing changes: not the showing flag,
        // and not the listener.
        if (forceUnshow || !Util.hasPermission(b.context)) return;
        if (!added) {
            // The first allowed show attaches the view; later calls only toggle visibility.
            windowManager.addView(b.view, params);
            added = true;
        }
        b.view.setVisibility(View.VISIBLE);
        // The listener hears only real transitions, not repeated show calls.
        if (!showing) {
            showing = true;
            if (b.showEventListener != null) b.showEventListener.onShowChanged(true);
        }
    }

    @Override
    public void hide() {
        // The view stays attached; INVISIBLE keeps it in the window manager, ready for the next
        // show.
        if (added) b.view.setVisibility(View.INVISIBLE);
        if (showing) {
            showing = false;
            if (b.showEventListener != null) b.showEventListener.onShowChanged(false);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** While set, the window stays hidden. */
    public void setForceUnshow(boolean forceUnshow) {
        // Clearing the flag does not show the window. It reappears on the next show, such as the
        // next activity resume.
        this.forceUnshow = forceUnshow;
        if (forceUnshow) hide();
    }

    @Override
    public void updateX(int type, float ratio) {
        // Uses the same conversion as the builder ratios, and is applied at once only if the view
        // is attached.
        params.x = size(type, ratio);
        if (added) windowManager.updateViewLayout(b.view, params);
    }

    @Override
    public void updateY(int type, float ratio) {
        params.y = size(type, ratio);
        if (added) windowManager.updateViewLayout(b.view, params);
    }

    @Override
    public View getView() {
        return b.view;
    }

    /**
     * Called by FloatWindow.destroy. It resets the flags without telling the show listener.
     */
    void dismiss() {
        ((Application) b.context).unregisterActivityLifecycleCallbacks(callbacks);
        if (added) windowManager.removeView(b.view);
        added = false;
        showing = false;
    }
}
