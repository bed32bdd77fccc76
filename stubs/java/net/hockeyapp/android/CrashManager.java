/*
 * Stand-in for HockeyApp's crash manager (a crash service that can't be reached here). See
 * README.md. Registering finds the traces that ExceptionHandler saved in the app's files and asks
 * the listener about them; there is no server to send them to, so they stay where they are.
 */
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

public class CrashManager {

    public static final String TRACE_SUFFIX = ".stacktrace";
    private static File filesDir;

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        filesDir = context.getFilesDir();
        final String[] traces = filesDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(TRACE_SUFFIX);
            }
        });
        if (traces != null && traces.length > 0 && listener != null
                && Boolean.TRUE.equals(listener.onCrashesFound())) {
            Log.i("HockeyApp", traces.length + " crash reports for " + appIdentifier
                    + " kept: no server to send them to");
        }
    }

    /** Where traces are saved: the files of the app that registered, or null before that. */
    public static File getFilesDir() {
        return filesDir;
    }
}
