package com.telvorix.androidgamesdk;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds a game's bitmaps by slot number. Each slot is loaded once, through loadBitmap, on its
 * first get, and kept for every later call.
 */
public abstract class AndroidBitmapManager {

	private final Context context;

	private Bitmap[] bitmaps;

	/**
	 * The screen size that AndroidGame hands in, for subclasses that scale their images to it.
	 */
	protected int screenWidth;
	protected int screenHeight;

	public AndroidBitmapManager(Context context) {
		this.context = context;
	}

	/**
	 * The number of slots; get accepts 0 to totalBitmaps() - 1.
	 */
	protected abstract int totalBitmaps();

	protected abstract Bitmap loadBitmap(int slot);

	public Bitmap get(int slot) {
		if (bitmaps == null) {
			bitmaps = new Bitmap[totalBitmaps()];
		}
		if (bitmaps[slot] == null) {
			bitmaps[slot] = loadBitmap(slot);
		}
		return bitmaps[slot];
	}

	public Context getContext() {
		return context;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
