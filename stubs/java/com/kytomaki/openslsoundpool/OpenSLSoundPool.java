/*
 * Stand-in for the OpenSL sound pool library, not served here. See README.md. Its native part
 * isn't here, so it reports itself unavailable and can't be used.
 */
package com.kytomaki.openslsoundpool;

import android.content.Context;

public class OpenSLSoundPool implements SoundPoolIf {

    public static final boolean available = false;

    public OpenSLSoundPool(int maxStreams, int samplingRate, int bufferSize, int queueSize) {
        throw new UnsupportedOperationException("OpenSL is not available");
    }

    @Override
    public int load(Context context, int resourceId) {
        throw new UnsupportedOperationException("OpenSL is not available");
    }

    @Override
    public void play(int soundId, float volume) {
        throw new UnsupportedOperationException("OpenSL is not available");
    }
}
