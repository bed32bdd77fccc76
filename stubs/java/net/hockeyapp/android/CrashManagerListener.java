/*
 * Stand-in for HockeyApp's crash listener (a crash service that can't be reached here). See
 * README.md.
 */
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    /** Asked when saved crash reports are found; true means they should be sent. */
    public abstract Boolean onCrashesFound();
}
