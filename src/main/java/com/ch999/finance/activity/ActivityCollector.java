package com.ch999.finance.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of an instalment flow (repayment, verification), closed together when the flow
 * ends.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
