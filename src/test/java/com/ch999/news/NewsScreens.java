/*
 * Shared helpers that drive the app as a user would under Robolectric. They log in by writing the
 * user record, detach stale screens from the Otto bus, start screens through the router or a tap,
 * simulate a pull gesture, and read visible texts or shown dialogs and toasts. open() and tap()
 * first drain the queue of started activities, so AppRun.follow returns the screen started by this
 * action rather than an earlier one. texts() and collect() underpin most assertions, giving
 * visible non-empty texts in depth-first layout order.
 */
package com.ch999.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Bus;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ch999.app.UI.AppRun;

/** What the news and message-centre tests do as a user: open a link, pull a list, read what was shown. */
public final class NewsScreens {
    private NewsScreens() {
    }

    /** Logs user 10086 in as the login screen leaves it. */
    public static void logIn(Context context) {
        // the app's start creates the record in the background
        for (int i = 0; i < 100 && BaseInfo.getInstance(context).getInfo() == null; i++) {
            AppRun.settle(50);
        }
        // The JSON gives UserData the fields the tests later check on requests: the user id under
        // data, and the authorization header value under userinfo.
        BaseInfo.getInstance(context).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
    }

    /** A fresh process: the screens that earlier tests left open (in this JVM) no longer listen on the app's bus. */
    public static void freshBus() throws ReflectiveOperationException {
        // Reads Otto's private map from event type to handler set on the shared BusProvider bus;
        // EventHandler.target is the object each handler calls.
        Field byType = Bus.class.getDeclaredField("handlersByType");
        byType.setAccessible(true);
        Field target = Class.forName("com.squareup.otto.EventHandler").getDeclaredField("target");
        target.setAccessible(true);
        for (Set<?> handlers : ((Map<?, Set<?>>) byType.get(BusProvider.getInstance())).values()) {
            List<Object> left = new ArrayList<>();
            for (Object handler : handlers) {
                Object owner = target.get(handler);
                // Only handlers owned by an Activity or a Fragment are dropped; any other
                // subscriber keeps listening.
                if (owner instanceof Activity || owner instanceof androidx.fragment.app.Fragment) left.add(handler);
            }
            // Removal happens after the loop, because removing while iterating the set would throw
            // ConcurrentModificationException.
            handlers.removeAll(left);
        }
    }

    /** Opens a route or link through the app's router and returns the screen it starts. */
    public static Activity open(Activity from, String link, Bundle extras) {
        dropStarted();
        // The link can be a route name or a web URL; the router picks the screen and passes the
        // extras on.
        new MDRouters.Builder().build(link).bind(extras).create(from).go();
        return AppRun.follow(3000);
    }

    /** Taps the view and returns the screen it starts, or null. */
    public static Activity tap(View view) {
        dropStarted();
        view.performClick();
        return AppRun.follow(3000);
    }

    public static void dropStarted() {
        // The empty body is intended: each call takes one started intent off the queue, until none
        // are left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** A finger pulls the layout down (at the top) or up (at the bottom) by far more than a trigger's height. */
    public static void pull(View layout, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Each step is 100 dp in pixels. The finger moves to from ± 1 step and then from ± 3
        // steps; at density 1, a downward pull touches 10, 110 and 310.
        float step = 100 * layout.getResources().getDisplayMetrics().density;
        float from = down ? 10 : layout.getHeight() - 10;
        float[] ys = {from, from + (down ? step : -step), from + (down ? 3 * step : -3 * step)};
        for (int i = 0; i < ys.length; i++) {
            // DOWN, then two MOVEs 50 ms apart, then UP at 200 ms on the last point.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[2], 0));
        // Leaves time for the refresh or load-more request to finish before callers read the list.
        AppRun.settle(1000);
    }

    /** Whether a dialog or toast shown so far had this text (the app's toasts are dialogs over an activity). */
    public static boolean shownMessage(String text) {
        // Dialogs are searched first because the app's toasts are dialogs; a real toast is matched
        // through ShadowToast.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (texts(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return ShadowToast.showedToast(text);
    }

    /** The texts in a view, visible ones only, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all of
        // its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so placeholders add nothing to the lists the tests compare.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
