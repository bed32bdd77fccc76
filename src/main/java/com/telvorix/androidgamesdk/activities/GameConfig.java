/*
 * Contract each game implements to supply its store link and the on/off flags and ids for ads, bug
 * tracking and analytics. Some flags can be changed at runtime through the setters.
 */
package com.telvorix.androidgamesdk.activities;

public interface GameConfig {

    // The market links
    public static final String GOOGLE_MARKET_URI = "market://details?id=";
    public static final String AMAZON_MARKET_URI = "http://www.amazon.com/gp/mas/dl/android/";

    public String getMarketURI();

    public boolean isUseAds();

    public void setUseAds(boolean b);

    public String getAdId();

    public boolean isUseAmazon();

    public boolean isUseBugTracking();
    public void setUseBugTracking(boolean isUseBugTracking);
    public String getBugTackingId();

    // Allow user to disable tracking.
    public void setUseTracking(boolean isUseTracking);
    public boolean isUseTracking();
    public String getTrackingId();
}
