/*
 * FloatActivity calls exactly one of these for each request, whether queued or answered at once.
 */
package com.ch999.jiujibase.util.floatUtil;

/** The answer to an overlay permission request. */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
