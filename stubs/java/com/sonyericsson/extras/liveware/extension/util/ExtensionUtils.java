/*
 * Stand-in for Sony's SmartExtension utilities (not served here). See README.md.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;

public class ExtensionUtils {

    /** The android.resource:// URI of one of the extension's resources, for the host to read. */
    public static String getUriString(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
    }
}
