/*
 * Application that owns one lazily created analytics tracker. The first getTracker call builds it
 * from GOOGLE_ANALYTICS_ID and sets the dispatch period to 300, and later calls return the cached
 * instance.
 */
package com.telvorix.blackjack;

import android.app.Application;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class BlackJackApp extends Application {
    private static final String GOOGLE_ANALYTICS_ID = "YOUR_GOOGLE_ANALYTICS_ID";
    
    private Tracker defaultTracker;

    public Tracker getTracker() {
        if (defaultTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            defaultTracker = analytics.getTracker(GOOGLE_ANALYTICS_ID);
            GAServiceManager.getInstance().setDispatchPeriod(300);
        }
        return defaultTracker;
    }

}
