/*
 * Stand-in for Sony's SmartExtension utilities (not served here). See README.md.
 * The host app's intents reach this service through the extension's receiver: a registration
 * request, and the start, resume, pause, stop and touches of the control that runs on a host's
 * watch. Values go back to the host as broadcasts to its package.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.HashMap;

public abstract class ExtensionService extends Service {

    private static final String PREFIX = "com.sonyericsson.extras.liveware.extension.";
    /** From the host: its package, its API levels (EXTRA_*_API) and display (EXTRA_WIDTH, EXTRA_HEIGHT). */
    public static final String ACTION_REGISTER_REQUEST = PREFIX + "REGISTER_REQUEST";
    /** To the host: the registration values as string extras. */
    public static final String ACTION_REGISTERED = PREFIX + "REGISTERED";
    public static final String ACTION_CONTROL_START = PREFIX + "CONTROL_START";
    public static final String ACTION_CONTROL_RESUME = PREFIX + "CONTROL_RESUME";
    public static final String ACTION_CONTROL_PAUSE = PREFIX + "CONTROL_PAUSE";
    public static final String ACTION_CONTROL_STOP = PREFIX + "CONTROL_STOP";
    /** From the host: a touch, with EXTRA_TOUCH_ACTION, EXTRA_X and EXTRA_Y. */
    public static final String ACTION_CONTROL_TOUCH = PREFIX + "CONTROL_TOUCH";
    public static final String EXTRA_HOST_PACKAGE = "host_package";
    public static final String EXTRA_CONTROL_API = "control_api";
    public static final String EXTRA_WIDGET_API = "widget_api";
    public static final String EXTRA_SENSOR_API = "sensor_api";
    public static final String EXTRA_NOTIFICATION_API = "notification_api";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_TOUCH_ACTION = "touch_action";
    public static final String EXTRA_X = "x";
    public static final String EXTRA_Y = "y";
    /** Shared preferences where each registered host's API levels and display are kept. */
    public static final String HOSTS = "extension_hosts";

    private final String extensionKey;
    private final HashMap<String, ControlExtension> controls = new HashMap<String, ControlExtension>();

    public ExtensionService(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected abstract boolean keepRunningWhenConnected();

    public abstract ControlExtension createControlExtension(String hostAppPackageName);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent, intent.getStringExtra(EXTRA_HOST_PACKAGE));
        }
        if (controls.isEmpty() && !keepRunningWhenConnected()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void handle(Intent intent, String host) {
        final String action = intent.getAction();
        Dbg.d("ExtensionService " + extensionKey + ": " + action + " from " + host);
        if (ACTION_REGISTER_REQUEST.equals(action)) {
            register(intent, host);
        } else if (ACTION_CONTROL_START.equals(action)) {
            final ControlExtension control = createControlExtension(host);
            controls.put(host, control);
            control.onStart();
        } else if (controls.containsKey(host)) {
            final ControlExtension control = controls.get(host);
            if (ACTION_CONTROL_RESUME.equals(action)) {
                control.onResume();
            } else if (ACTION_CONTROL_PAUSE.equals(action)) {
                control.onPause();
            } else if (ACTION_CONTROL_STOP.equals(action)) {
                controls.remove(host).onStop();
            } else if (ACTION_CONTROL_TOUCH.equals(action)) {
                control.onTouch(new ControlTouchEvent(intent.getIntExtra(EXTRA_TOUCH_ACTION, 0),
                        intent.getIntExtra(EXTRA_X, 0), intent.getIntExtra(EXTRA_Y, 0)));
            }
        }
    }

    /**
     * Registers only with a host that offers every API level the extension requires and whose
     * display it supports.
     */
    private void register(Intent intent, String host) {
        final RegistrationInformation info = getRegistrationInformation();
        final int width = intent.getIntExtra(EXTRA_WIDTH, 0);
        final int height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        final int controlApi = intent.getIntExtra(EXTRA_CONTROL_API, 0);
        if (controlApi < info.getRequiredControlApiVersion()
                || intent.getIntExtra(EXTRA_WIDGET_API, 0) < info.getRequiredWidgetApiVersion()
                || intent.getIntExtra(EXTRA_SENSOR_API, 0) < info.getRequiredSensorApiVersion()
                || intent.getIntExtra(EXTRA_NOTIFICATION_API, 0) < info.getRequiredNotificationApiVersion()
                || !info.isDisplaySizeSupported(width, height)) {
            Dbg.d("Not registering with " + host + ": API level or display not supported");
            return;
        }
        // Sony's library registers by writing to the host app's registration content provider;
        // this stub instead keeps the host's values in the HOSTS preferences and sends the
        // registration back as a broadcast to the host's package.
        getSharedPreferences(HOSTS, MODE_PRIVATE).edit().putInt(host + EXTRA_CONTROL_API, controlApi)
                .putInt(host + EXTRA_WIDTH, width).putInt(host + EXTRA_HEIGHT, height).commit();
        final Intent registered = new Intent(ACTION_REGISTERED).setPackage(host);
        final ContentValues values = info.getExtensionRegistrationConfiguration();
        for (String key : values.keySet()) {
            registered.putExtra(key, values.getAsString(key));
        }
        registered.putExtra("requiredControlApiVersion", String.valueOf(info.getRequiredControlApiVersion()))
                .putExtra("targetControlApiVersion", String.valueOf(info.getTargetControlApiVersion()))
                .putExtra("requiredWidgetApiVersion", String.valueOf(info.getRequiredWidgetApiVersion()))
                .putExtra("requiredSensorApiVersion", String.valueOf(info.getRequiredSensorApiVersion()))
                .putExtra("supportedDisplay", width + "x" + height);
        sendBroadcast(registered);
    }
}
