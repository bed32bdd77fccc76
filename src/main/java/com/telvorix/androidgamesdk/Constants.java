/*
 * Shared compile-time settings: a logging switch and tag, the preferences file name, an id string,
 * two store link strings and two feature flags.
 */
package com.telvorix.androidgamesdk;

/**
 * We hard code these constants here.
 */
public interface Constants {

    @SuppressWarnings("unused")
    boolean LOGGING = true;


    String LOG_TAG = "Diagnostics";

    String PREFS_NAME = "CanastaPrefs";

    String FLURRY_ID = "";

    @SuppressWarnings("unused")
    String MARKET_GOOGLE_LINK = "market://search?q=Example Studio";

    @SuppressWarnings("unused")
    String MARKET_AMAZON_LINK = "http://www.amazon.com/gp/mas/dl/android?p=com.telvorix.solitairemulti&showAll=1";

    /**
     * These two flags are boxed Boolean, so any test on them unboxes at run time.
     */
    Boolean USE_AMAZON = false;

    Boolean USE_ADS = true;

}
