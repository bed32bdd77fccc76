/*
 * Wraps the HockeyApp crash library. init registers the app id with a listener whose
 * onCrashesFound returns true. log writes the exception to logcat and then passes it to
 * ExceptionHandler.saveException.
 */
package com.telvorix.androidgamesdk.activities;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.internal.ExceptionHandler;

/**
 * Wrapper class for interactions with the Crash reporting library
 */
public class CrashReporter {
    private static final String REPORT_TAG = "tag";
    private static final String LOGCAT_TAG = "CrashReporter";

    public static void init(Context context, String apiId) {
	CrashManager.register(context, apiId, new CrashManagerListener() {
	    @Override
	    public Boolean onCrashesFound() {
		return true;
	    }
	});
    }

    public static void log(String tag, HashMap<String, String> extraData,
	    Exception e) {

	debugLog(tag, e);
	ExceptionHandler.saveException(e, null);

    }

    /**
     * The exception is written to logcat once, by the three-argument log.
     */
    public static void log(String tag, Exception e) {
	log(tag, null, e);
    }

    public static void debugLog(String tag, Exception e) {
	    // Logged at error level under "CrashReporter", with the caller's tag as the message.
	    Log.e(LOGCAT_TAG, tag, e);
    }    

}
