/*
 * Serialises overlay-permission requests. request answers at once when the permission is already
 * held; otherwise it queues the listener in a shared static list, and only the first queued
 * listener launches this activity. The activity opens the system settings screen, and when that
 * returns it answers and empties the whole queue, then finishes.
 */
package com.ch999.jiujibase.util.floatUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the overlay permission (the settings screen) and tells every waiting
 * listener whether it was granted.
 */
public class FloatActivity extends Activity {
    private static final int REQUEST_OVERLAY = 756;
    private static final List<PermissionListener> LISTENERS = new ArrayList<>();

    public static synchronized void request(Context context, PermissionListener listener) {
        if (Util.hasPermission(context)) {
            listener.onSuccess();
            return;
        }
        LISTENERS.add(listener);
        // Later callers only join the queue, and the running activity answers them too.
        if (LISTENERS.size() == 1) {
            Intent intent = new Intent(context, FloatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        // Skipped after recreation so the settings screen is not opened a second time.
        if (savedInstanceState == null) startActivityForResult(intent, REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OVERLAY) return;
        // The answer comes from checking the permission itself; resultCode is not consulted.
        boolean granted = Util.hasPermission(this);
        List<PermissionListener> waiting;
        synchronized (FloatActivity.class) {
            // The list is copied and cleared under the same lock that request uses. Listeners then
            // run unlocked, and a request made during a callback starts a fresh activity.
            waiting = new ArrayList<>(LISTENERS);
            LISTENERS.clear();
        }
        for (PermissionListener l : waiting) {
            if (granted) l.onSuccess();
            else l.onFail();
        }
        finish();
    }
}
