package com.telvorix.androidgamesdk;

public class AndroidUtils {
	private AndroidUtils() {
		// prevent instantiation
	}

	/**
	 * Checks whether android.speech.tts.TextToSpeech, which came with Donut, is available.
	 * @return true if the TextToSpeech class can be loaded
	 */
	public static boolean isDonut() {
		// Any Throwable while loading the class counts as unavailable.
		try {
			Class.forName("android.speech.tts.TextToSpeech");
		} catch (Throwable t) {
			return false;
		}
		return true;
	}
}
