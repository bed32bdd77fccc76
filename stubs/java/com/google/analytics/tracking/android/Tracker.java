/*
 * Stand-in for Google Analytics v2's tracker (an analytics service that can't be reached here).
 * See README.md. With no server, each hit is logged and counted.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private static final String TAG = "GAV2";
    private final String trackingId;
    private final List<String> hits = new ArrayList<String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void trackView(String appScreen) {
        hit("appview " + appScreen);
    }

    public void setCampaign(String url) {
        hit("campaign " + url);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<String> getHits() {
        return new ArrayList<String>(hits);
    }

    private synchronized void hit(String hit) {
        hits.add(hit);
        Log.i(TAG, trackingId + ": " + hit);
    }
}
