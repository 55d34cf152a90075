/*
 * Keeps one process-wide list of activities in the order they were pushed. pushActivity adds an
 * activity and popActivity takes it out again; the single instance is created on the first
 * getInstance call.
 */
package com.pririzo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的 Activity
 */
public class ActivityStackManager {
    private static ActivityStackManager activityStackManager;

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        if (activityStackManager == null) {
            activityStackManager = new ActivityStackManager();
        }
        return activityStackManager;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes only the first equal entry, so an activity pushed twice stays listed once.
     */
    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
