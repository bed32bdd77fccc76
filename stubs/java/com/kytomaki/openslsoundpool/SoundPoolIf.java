/*
 * Stand-in for the OpenSL sound pool library, not served here. See README.md.
 */
package com.kytomaki.openslsoundpool;

import android.content.Context;

public interface SoundPoolIf {

    /** Loads a sound resource and gives the id to play it by. */
    int load(Context context, int resourceId);

    void play(int soundId, float volume);
}
