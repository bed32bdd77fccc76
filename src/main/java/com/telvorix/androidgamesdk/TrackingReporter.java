package com.telvorix.androidgamesdk;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;

/**
 * A simple wrapper class for the google tracking library
 *
 */
public class TrackingReporter {
	/**
	 * Holds only static methods, so instances are never created.
	 */
	private TrackingReporter() {
		
	}


	/**
	 * Call this method in your activity in the onStart method. This will cause
	 * the tracker to respond to an activity start event.
	 * 
	 * @param activity
	 *            the current activity
	 */
	public static void onStart(Activity activity) {
		EasyTracker.getInstance().activityStart(activity);

		// Debug mode is switched on each time onStart runs, whatever the build.
		GoogleAnalytics.getInstance(activity).setDebug(true);

	}

	/**
	 * Call this method in your activity in the onStop method. This will cause
	 * the tracker to respond to an activity stop event.
	 * 
	 * @param activity
	 *            the current activity
	 */
	public static void onStop(Activity activity) {
		// Pair this with onStart for the same activity.
		EasyTracker.getInstance().activityStop(activity);
	}
	
	public static void setDispatchInterval(int seconds) {
		// The seconds value is passed through unchanged.
		GAServiceManager.getInstance().setDispatchPeriod(seconds);
	}
	
	public static void setCampaign(String url) {
		// Uses the tracker that EasyTracker holds for the whole application.
		EasyTracker.getTracker().setCampaign(url);
	}
}
