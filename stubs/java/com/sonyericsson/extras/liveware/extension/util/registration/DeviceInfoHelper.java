/*
 * Stand-in for Sony's SmartExtension utilities (not served here). See README.md.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;
import android.content.SharedPreferences;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

public class DeviceInfoHelper {

    /**
     * True when the host reported control API 2 or more and a 220x176 display when it asked the
     * extension to register.
     */
    public static boolean isSmartWatch2ApiAndScreenDetected(Context context, String hostAppPackageName) {
        final SharedPreferences hosts = context.getSharedPreferences(ExtensionService.HOSTS, Context.MODE_PRIVATE);
        return hosts.getInt(hostAppPackageName + ExtensionService.EXTRA_CONTROL_API, 0) >= 2
                && hosts.getInt(hostAppPackageName + ExtensionService.EXTRA_WIDTH, 0) == 220
                && hosts.getInt(hostAppPackageName + ExtensionService.EXTRA_HEIGHT, 0) == 176;
    }
}
