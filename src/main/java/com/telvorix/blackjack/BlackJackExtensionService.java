/*
 * Registers the blackjack extension with the host app and supplies a control extension for each
 * host that connects. The constructor passes the extension key to ExtensionService, and
 * getRegistrationInformation returns an anonymous RegistrationInformation whose configuration
 * values repeat that same key, along with icon URIs, the settings activity and the package name.
 * When a host connects, createControlExtension checks whether the newer watch API and screen are
 * detected and builds one of two control classes to match.
 */
package com.telvorix.blackjack;

import android.content.ContentValues;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

public class BlackJackExtensionService extends ExtensionService
{
    public static final String TAG = "BlackJack";

    /**
     * The same constant goes to the superclass constructor and into the registration values, so
     * both stay in step if it is changed.
     */
    private static final String EXTENTION_KEY = "com.telvorix.blackjack.BlackJackExtensionService.key";
    public BlackJackExtensionService()
    {
        super(EXTENTION_KEY);
    }

    @Override
    protected RegistrationInformation getRegistrationInformation()
    {
        Log.d(TAG, "Registering BlackJack Extention");
        return new RegistrationInformation()
        {

            // Only the control API gets a nonzero requirement; widget, sensor and notification
            // levels all stay at 0.
            @Override
            public int getRequiredWidgetApiVersion()
            {
                return 0;
            }

            @Override
            public int getRequiredSensorApiVersion()
            {
                return 0;
            }

            @Override
            public int getRequiredNotificationApiVersion()
            {
                return 0;
            }

            @Override
            public int getRequiredControlApiVersion()
            {
                return 1;
            }

            // The required level is 1 and the target level is 2, so the host must offer control
            // API 1 while the code is built against level 2.
            @Override
            public int getTargetControlApiVersion()
            {
                return 2;
            }

            @Override
            public ContentValues getExtensionRegistrationConfiguration()
            {
                // Three drawables are turned into resource URI strings for the host: icon for the
                // large icon, icon32 for the extension icon and icon48 under the 48 px key.
                final String iconHostApp =
                        ExtensionUtils.getUriString(BlackJackExtensionService.this, R.drawable.icon);
                final String iconExtension =
                        ExtensionUtils.getUriString(BlackJackExtensionService.this, R.drawable.icon32);
                final String iconExtensionSW2 =
                        ExtensionUtils.getUriString(BlackJackExtensionService.this, R.drawable.icon48);

                final ContentValues values = new ContentValues();

                values.put("configurationActivity", BlackJackPreferenceActivity.class.getName());
                values.put("configurationText", "Blackjack Settings");
                values.put("name", "BlackJack Extension");

                values.put("extension_key", EXTENTION_KEY);

                values.put("iconLargeUri", iconHostApp);
                values.put("extensionIconUri", iconExtension);
                values.put("extension48PxIconUri", iconExtensionSW2);
                // This reads the overridden getter above, so the value stored is 0.
                values.put("notificationApiVersion", getRequiredNotificationApiVersion());
                values.put("packageName", getPackageName());

                return values;
            }

            @Override
            public boolean isDisplaySizeSupported(final int width, final int height)
            {
                // Width and height are compared in order, so 128x128 and 220x176 are accepted
                // while a 176x220 display is rejected.
                return (width == 128 && height == 128) || (width == 220 && height == 176);
            }
        };
    }

    @Override
    protected boolean keepRunningWhenConnected()
    {
        return false;
    }

    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName)
    {
        // Decided per host package at connection time; both control classes receive this service
        // as their context and the host package name.
        final boolean advancedFeaturesSupported =
                DeviceInfoHelper.isSmartWatch2ApiAndScreenDetected(this, hostAppPackageName);
        return advancedFeaturesSupported ? new BlackJackSW2ControlExtension(this, hostAppPackageName) :
                new BlackJackControlExtension(this, hostAppPackageName);
    }
}
