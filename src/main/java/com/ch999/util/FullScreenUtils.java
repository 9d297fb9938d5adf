/*
 * Static helpers that set up a window's status bar: either transparent with content drawn beneath
 * it, or a solid colour above the content. Every helper clears the translucent flag and asks the
 * window to draw the system bar background, then writes one complete system UI flag set through
 * setSystemUi. A later call therefore replaces the flags of an earlier one. The drawer variant
 * reuses the transparent setup and stops the drawer and its children from padding themselves.
 */
package com.ch999.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Lays screens out under a transparent status bar, with dark status bar icons on light pages.
 */
public class FullScreenUtils {

    /**
     * Content is drawn behind a transparent status bar; fakeStatusBar (may be null) is sized to
     * the status bar so the page keeps clear of it. lightStatusBar asks for dark icons.
     */
    public static void setFullScreenDefault(Activity activity, View fakeStatusBar, boolean lightStatusBar) {
        Window window = activity.getWindow();
        // The translucent-status flag overrides a bar colour set by setStatusBarColor, so it is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets the same when bars hide or show.
        setSystemUi(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, lightStatusBar);
        if (fakeStatusBar != null) {
            ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
            if (params == null) {
                // A view that has no params yet gets full width, with the height set just below.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            // Making the fake bar exactly the status bar's height pushes the page content below
            // the real bar.
            params.height = StatusBarUtil.getStatusBarHeight(activity);
            fakeStatusBar.setLayoutParams(params);
        }
    }

    /** A status bar of the given colour above the content. */
    public static void setFullScreenColor(Activity activity, int color, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Flags of 0 drop the layout-fullscreen flags, so the content starts below the coloured
        // bar again.
        setSystemUi(window, 0, lightStatusBar);
    }

    /** The drawer and its content are drawn behind a transparent status bar. */
    public static void setFullScreenForDrawerLayout(Activity activity, DrawerLayout drawerLayout) {
        // Drawer screens always ask for dark status bar icons.
        setFullScreenDefault(activity, null, true);
        if (drawerLayout != null) {
            // With fitsSystemWindows off on the drawer and each child, none of them adds status
            // bar padding, so their content reaches the top edge.
            drawerLayout.setFitsSystemWindows(false);
            drawerLayout.setClipToPadding(false);
            for (int i = 0; i < drawerLayout.getChildCount(); i++) {
                drawerLayout.getChildAt(i).setFitsSystemWindows(false);
            }
        }
    }

    private static void setSystemUi(Window window, int flags, boolean lightStatusBar) {
        // The light-status-bar flag exists only from API 23 (M); on older devices the request is
        // ignored and the icons keep their default colour.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces the whole flag set; it is not added to earlier flags.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
