/*
 * Drives a game from the inherited thread loop, calling the attached game's work() on each pass.
 * When the loop ends the game reference is dropped, so setAndroidGame must come before every
 * start.
 */
package com.telvorix.androidgamesdk;

import android.util.Log;

public class AndroidGameThread extends AndroidThread {
	private static final String TAG="AndroidGameThread";
	private AndroidGame androidGame;

	@Override
	protected void work() {
		androidGame.work();
	}
	
	@Override
	protected void clearMemory() {
		if(androidGame!=null) {
			androidGame=null;
		}
		
	}


	@Override
	public synchronized void startThread() {
		if(androidGame==null) {
			Log.e(TAG, "Game is null, could not start thread.");
		} else {
			// The start time is stamped before the loop starts, so the first work() call already
			// has it.
			androidGame.startTime=System.currentTimeMillis();
			super.startThread();
		}
	}
	
	/**
	 * @return the androidGame
	 */
	public AndroidGame getAndroidGame() {
		return androidGame;
	}
	/**
	 * @param androidGame the androidGame to set
	 */
	public void setAndroidGame(AndroidGame androidGame) {
		this.androidGame = androidGame;
	}

}
