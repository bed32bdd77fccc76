/*
 * Stand-in for the OpenSL sound pool library, not served here. See README.md. Hands on to
 * Android's SoundPool.
 */
package com.kytomaki.openslsoundpool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class JavaSoundPool implements SoundPoolIf {

    private final SoundPool soundPool;

    public JavaSoundPool(int maxStreams) {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public int load(Context context, int resourceId) {
        return soundPool.load(context, resourceId, 1);
    }

    @Override
    public void play(int soundId, float volume) {
        soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }
}
