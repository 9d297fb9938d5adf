package com.ch999.jiujibase.util.floatUtil;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A floating window over the app's screens: added to the window manager (overlay type) when first
 * shown with the permission held, shown or hidden as the app's screens come to the front.
 */
public class IFloatWindowImpl implements IFloatWindow {
    private final FloatWindow.Builder b;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Application.ActivityLifecycleCallbacks callbacks;
    private boolean added;
    private boolean showing;
    private boolean forceUnshow;

    IFloatWindowImpl(FloatWindow.Builder b) {
        this.b = b;
        windowManager = (WindowManager) b.context.getSystemService(android.content.Context.WINDOW_SERVICE);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = size(b.widthType, b.widthRatio);
        params.height = size(b.heightType, b.heightRatio);
        params.x = size(b.xType, b.xRatio);
        params.y = size(b.yType, b.yRatio);
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                boolean listed = false;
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
    }

    /** A fraction of the screen's width (type 0) or height (type 1) in pixels. */
    private int size(int type, float ratio) {
        DisplayMetrics m = b.context.getResources().getDisplayMetrics();
        return (int) ((type == 0 ? m.widthPixels : m.heightPixels) * ratio);
    }

    @Override
    public void show() {
        if (forceUnshow || !Util.hasPermission(b.context)) return;
        if (!added) {
            windowManager.addView(b.view, params);
            added = true;
        }
        b.view.setVisibility(View.VISIBLE);
        if (!showing) {
            showing = true;
            if (b.showEventListener != null) b.showEventListener.onShowChanged(true);
        }
    }

    @Override
    public void hide() {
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
        this.forceUnshow = forceUnshow;
        if (forceUnshow) hide();
    }

    @Override
    public void updateX(int type, float ratio) {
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

    void dismiss() {
        ((Application) b.context).unregisterActivityLifecycleCallbacks(callbacks);
        if (added) windowManager.removeView(b.view);
        added = false;
        showing = false;
    }
}
