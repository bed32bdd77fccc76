/*
 * Stand-in for Sony's SmartExtension utilities (not served here). See README.md.
 * One control runs for each host app; ExtensionService calls its lifecycle methods, and
 * showBitmap hands a frame to the host app as a PNG.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class ControlExtension {

    /** Sent to the host app's package with the frame's PNG bytes in EXTRA_PNG. */
    public static final String ACTION_DISPLAY_DATA = "com.sonyericsson.extras.liveware.extension.DISPLAY_DATA";
    public static final String EXTRA_PNG = "png";

    protected final Context mContext;
    protected final String mHostAppPackageName;

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onTouch(ControlTouchEvent event) {
    }

    protected void showBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        mContext.sendBroadcast(new Intent(ACTION_DISPLAY_DATA).setPackage(mHostAppPackageName)
                .putExtra(EXTRA_PNG, png.toByteArray()));
    }
}
