package com.telvorix.androidgamesdk;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.kytomaki.openslsoundpool.JavaSoundPool;
import com.kytomaki.openslsoundpool.OpenSLSoundPool;
import com.kytomaki.openslsoundpool.SoundPoolIf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SoundManager manages sounds for an application. It uses a sound pool to play
 * regular Application Sounds. Additionally, it also provides a framework for
 * winning sounds using the MediaPlayer API. Use SoundManager.RANDOM_WINNER,
 * SoundManager.WINNER, SoundManager.LOSER in the play method.
 */

public final class SoundManager {
    /**
     * Read only in the constructor, so the choice must be made before the single instance exists.
     * Once set to OpenSL it is never set back.
     */
    private static final int USE_SOUNDPOOL = 1;

    private static final int USE_OPENSL = 2;

    private static int use = USE_SOUNDPOOL;

    
    public static final int NO_SOUND = -1;
    public static final int RANDOM_WINNER = -2;
    public static final int WINNER = -3;
    public static final int LOSER = -4;

    protected static final String TAG = "SoundManager";

    private static SoundManager soundManagerInstance;

    /**
     * Atomic so setUseSound can be called without taking the lock that play holds.
     */
    private final AtomicBoolean useSound;

    // AudioManager audio settings for adjusting the volume
    private final AudioManager audioManager;

    // SoundPool members
    private final SoundPoolIf soundPool;
    private final HashMap<Integer, Integer> soundPoolMap;
    private final ArrayList<Integer> winningSounds;

    private Context context;

    private SoundManager(Context context) {
	setContext(context);
	useSound = new AtomicBoolean(true);
	audioManager = (AudioManager) context.getSystemService(
		Context.AUDIO_SERVICE);

	soundPoolMap = new HashMap<Integer, Integer>();
	winningSounds = new ArrayList<Integer>();

	// OpenSL is used only when it was requested and the library reports it available; otherwise
	// the Java pool is used.
	if (use == USE_OPENSL && OpenSLSoundPool.available)
	    soundPool = new OpenSLSoundPool(2, 1, 1, 1);
	else
	    soundPool = new JavaSoundPool(2);
    }

    /**
     * Only one instance may ever be created; a second call throws UnsupportedOperationException.
     */
    public static void initSoundManager(Context context) {
	if (soundManagerInstance != null)
	    throw new UnsupportedOperationException(
		    "Sound manager has already been created");

	soundManagerInstance = new SoundManager(context);
    }

    /**
     * false does not reset an earlier OpenSL choice; it only skips setting it.
     */
    public static void initSoundManager(Context context, boolean useOpenSL) {

	if (useOpenSL)
	    use = USE_OPENSL;

	initSoundManager(context);

    }

    /**
     * Throws until initSoundManager has been called.
     */
    public static SoundManager getSoundManagerInstance() {
	if (soundManagerInstance == null)
	    throw new UnsupportedOperationException(
		    "SoundManager must be initalized");
	return soundManagerInstance;
    }

    /**
     * Adds a sound to the soundPool where it is loaded into memory for instant
     * playback.
     * 
     * @param soundId
     *            the index you will use to play this sound
     * @param soundResourceId
     *            the resource id
     */
    public void addSound(int soundId, int soundResourceId) {
	// Reusing a soundId replaces the earlier entry. The stored value is the pool's id, not the
	// resource id.
	soundPoolMap.put(soundId,
		soundPool.load(getContext(), soundResourceId));
    }

    /**
     * Order matters: entry 0 plays for WINNER and entry 1 for LOSER. RANDOM_WINNER needs at least
     * one entry, because nextInt(0) throws.
     */
    public void addWinningSound(int soundResourceId) {
	winningSounds.add(soundResourceId);
    }

    /**
     * Plays a sound. Negative constants are reserved for winning sounds being
     * played by the MediaPlayer.
     * 
     * @param soundToPlay
     *            the index or constant of the sound to play
     */
    public synchronized void play(int soundToPlay) {
	// While sound is off, every request is dropped, winner sounds included.
	if (isUseSound()) {
	    switch (soundToPlay) {
	    case NO_SOUND:
		break;
	    case RANDOM_WINNER:
		playMediaPlayer(randomWinnerSound());
		break;
	    case WINNER:
		playMediaPlayer(winningSounds.get(0));
		break;
	    case LOSER:
		playMediaPlayer(winningSounds.get(1));
		break;
	    default:
		playSound(soundToPlay);
	    }
	}
    }

    /**
     * A new MediaPlayer is created on every call and released when it completes. When create
     * returns null, nothing plays.
     */
    private void playMediaPlayer(int meadiaSound) {
	MediaPlayer mp = MediaPlayer.create(getContext(), meadiaSound);
	if (mp != null) {
	    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
		    player.release();
		}
	    });
	    mp.seekTo(0);
	    mp.start();
	}
    }

    /**
     * The volume is the music stream's current level as a fraction of its maximum, so 6 of 15
     * gives 0.4.
     */
    private void playSound(int soundToPlay) {
	float streamVolume = audioManager
		.getStreamVolume(AudioManager.STREAM_MUSIC);
	streamVolume = streamVolume / audioManager
		.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	soundPool.play(soundPoolMap.get(soundToPlay), streamVolume);
    }

    private int randomWinnerSound() {
	Random rand = new Random();
	int playNumber = rand.nextInt(winningSounds.size());

	return winningSounds.get(playNumber);
    }

    private final void setContext(Context context) {
	this.context = context;
    }

    private final Context getContext() {
	return context;
    }

    public final void setUseSound(boolean useSound) {
	this.useSound.set(useSound);
    }

    public boolean isUseSound() {
	return useSound.get();
    }

}
