/*
 * Forwards an activity's start and stop events to the EasyTracker analytics singleton.
 */
package com.telvorix.androidgamesdk.activities;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

public class Tracker {

	public final static void start(Activity activity) {
		EasyTracker.getInstance().activityStart(activity);
	}

	public final static void stop(Activity activity) {
		EasyTracker.getInstance().activityStop(activity);
	}
}
