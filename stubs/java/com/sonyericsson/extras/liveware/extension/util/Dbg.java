/*
 * Stand-in for Sony's SmartExtension utilities (not served here). See README.md.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.util.Log;

public class Dbg {

    private static String logTag = "Extension";

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void d(String message) {
        Log.d(logTag, message);
    }
}
