/*
 * Abstract Activity base that writes each lifecycle callback's name to logcat at debug level under
 * the tag "Diagnostics". onCreate calls super first and then logs; every other override logs first
 * and then calls super. onCreate also routes this activity's hardware volume keys to the music
 * stream. startManagingCursor hands the cursor to the platform only on older API levels.
 */
package com.telvorix.androidgamesdk.activities;

import android.app.Activity;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/***
 * BaseActivity Class 
 * Provides simple logging at the debug level for Diagnostics
 */
public abstract class BaseActivity extends Activity {
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Diagnostics", "onCreate");
        
        // The volume keys adjust STREAM_MUSIC, the same stream whose level SoundManager.playSound
        // reads to set pool playback volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        Log.d("Diagnostics", "onDestroy");
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        Log.d("Diagnostics", "onPause");
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPostResume()
     */
    @Override
    protected void onPostResume() {
        Log.d("Diagnostics", "onPostResume");
        super.onPostResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        Log.d("Diagnostics", "onRestart");
        super.onRestart();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        Log.d("Diagnostics", "onResume");
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("Diagnostics", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        Log.d("Diagnostics", "onStart");
        super.onStart();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        Log.d("Diagnostics", "onStop");
        super.onStop();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#startManagingCursor(android.database.Cursor)
     */
    @Override
    public void startManagingCursor(Cursor c) {
	// Build.VERSION.SDK is a string, so it is parsed to an int; on API 11 and above the cursor is
	// not handed to the activity and stays with the caller.
	if (Integer.parseInt(Build.VERSION.SDK) < 11) {
	    super.startManagingCursor(c);
	}
	    
    }
}
