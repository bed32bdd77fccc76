/*
 * Stand-in for HockeyApp's exception saver (a crash service that can't be reached here). See
 * README.md. Each trace is written to the registered app's files, for CrashManager to find.
 */
package net.hockeyapp.android.internal;

import android.util.Log;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.UUID;

public class ExceptionHandler {

    public static void saveException(Throwable exception, CrashManagerListener listener) {
        final File dir = CrashManager.getFilesDir();
        if (dir == null) {
            Log.e("HockeyApp", "Not registered, trace not saved", exception);
            return;
        }
        final File trace = new File(dir, UUID.randomUUID() + CrashManager.TRACE_SUFFIX);
        try (PrintWriter writer = new PrintWriter(trace, "UTF-8")) {
            exception.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("HockeyApp", "Could not save trace", e);
        }
    }
}
