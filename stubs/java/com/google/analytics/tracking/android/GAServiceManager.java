/*
 * Stand-in for Google Analytics v2's dispatcher (an analytics service that can't be reached
 * here). See README.md. There is no server to dispatch to; the period is only kept.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static GAServiceManager instance;
    private int dispatchPeriod = 1800;

    public static synchronized GAServiceManager getInstance() {
        if (instance == null) {
            instance = new GAServiceManager();
        }
        return instance;
    }

    public void setDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    public int getDispatchPeriod() {
        return dispatchPeriod;
    }
}
