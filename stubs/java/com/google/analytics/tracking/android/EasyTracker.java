/*
 * Stand-in for Google Analytics v2's activity tracker (an analytics service that can't be
 * reached here). See README.md. Each activity start is tracked as a view of its class name.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

    private static final String TRACKING_ID = "EasyTracker";
    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /** The application-wide tracker. */
    public static Tracker getTracker() {
        return GoogleAnalytics.getInstance(null).getTracker(TRACKING_ID);
    }

    public void activityStart(Activity activity) {
        getTracker().trackView(activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i("GAV2", "activity stopped: " + activity.getClass().getName());
    }
}
