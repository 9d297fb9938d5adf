/*
 * Lifecycle callbacks registered in onCreate count activities from creation to destruction, and
 * appIsRun reports whether that count is above zero. The count is a static field, so it is shared
 * by the whole process and read without an instance.
 */
package com.ch999.jiujibase;

import android.app.Activity;
import android.os.Bundle;

import com.ch999.baseres.BaseAppliction;

/**
 * Application base that counts the activities alive in the process, so code running without a
 * screen (services) can tell whether the app itself is open.
 */
public class JiujiBaseApplication extends BaseAppliction {

    /**
     * Only activities created after onCreate registers the callbacks are counted.
     */
    private static int aliveActivityCount;

    /**
     * True while at least one activity of the app exists.
     */
    public static boolean appIsRun() {
        // A stopped activity in the background still counts, so true does not mean the app is on
        // screen.
        return aliveActivityCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                aliveActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A configuration change destroys the old activity and creates a new one, so the
                // count dips and comes back.
                aliveActivityCount--;
            }
        });
    }
}
