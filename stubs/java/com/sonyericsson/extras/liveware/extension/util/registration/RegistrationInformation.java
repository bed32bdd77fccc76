/*
 * Stand-in for Sony's SmartExtension utilities (not served here). See README.md.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

/** What an extension tells the host about itself when it registers. */
public abstract class RegistrationInformation {

    public abstract int getRequiredControlApiVersion();

    public abstract int getTargetControlApiVersion();

    public abstract int getRequiredWidgetApiVersion();

    public abstract int getRequiredSensorApiVersion();

    public abstract int getRequiredNotificationApiVersion();

    public abstract ContentValues getExtensionRegistrationConfiguration();

    public abstract boolean isDisplaySizeSupported(int width, int height);
}
