/*
 * One static map ties request codes to callbacks. startActivity takes the next code, stores the
 * callback and starts the activity for a result. dispatch looks the code up, removes it and
 * invokes the callback once.
 */
package com.ch999.inventory.easy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import kotlin.jvm.functions.Function2;

/**
 * Starts an activity for a result and hands (resultCode, data) to a callback. The starting
 * activity forwards its onActivityResult to {@link #dispatch}.
 */
public class FastActivityResult {

    private static final SparseArray<Function2> callbacks = new SparseArray<>();
    /**
     * Codes cycle through 0x7A00 to 0x7AFF, 256 values, so a callback still waiting when its code
     * comes round again is replaced.
     */
    private static int nextRequestCode = 0x7A00;

    /**
     * From a context that is not an activity the target is only started; no result comes back.
     */
    public static void startActivity(Context context, Intent intent, Function2 callback) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        int requestCode = nextRequestCode;
        // E.g. 0x7AFF is followed by 0x7A00.
        nextRequestCode = nextRequestCode == 0x7AFF ? 0x7A00 : nextRequestCode + 1;
        // A null callback still uses up a code, and dispatch then ignores its result.
        if (callback != null) {
            callbacks.put(requestCode, callback);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Gives a result to the callback waiting for its request code; other codes are ignored.
     */
    public static void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        Function2 callback = callbacks.get(requestCode);
        if (callback != null) {
            // Removed before the call, so each callback runs at most once.
            callbacks.remove(requestCode);
            callback.invoke(resultCode, data);
        }
    }
}
