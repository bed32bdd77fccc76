package com.telvorix.androidgamesdk;

import android.util.Log;

public abstract class AndroidThread extends Thread {
	
	private volatile Thread blinker;
	// The thread that runs the loop: this one first, then a new one for each start after an end.
	private Thread runner = this;

	@Override
	public void run() {
		Thread userThread=Thread.currentThread();
		// The loop runs only while blinker still points at this thread. stopThread clears it, so
		// the loop exits after the current work() call.
		while(blinker==userThread) {
			work();
		}
		// saveState always runs before clearMemory, after the loop has ended.
		saveState();
		clearMemory();
	}
	
	/** Abstract method to allow runnable object to call a method on an object on ever iteration
	 * 
	 */
	protected abstract void work();

	/** Override if you have memory you would like to return to the system 
	 * 
	 */
	protected void clearMemory() {
		
	}
	
	/** Override to save state when the thread loop exits
	 * 
	 */
	protected void saveState() {
		
	}

	/** Start the thread
	 * 
	 */
	public synchronized void startThread() {
		Log.d("Diagnostics", "startThread "+this.getName());
		if(blinker==null) {
			// A thread that has ended can't be started again, so the loop then runs on a new one.
			blinker=runner=runner.getState()==State.TERMINATED ? new Thread(this, getName()) : runner;
			try{
				blinker.start();
			}
			catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Call this method to end current service thread
	 * if you need to pause the game this is a way to shut down the thread 
	 * and startThread to resume
	 * @return true if thread is successfully ended. False if otherwise.
	 */
	public boolean endThread() {
		Log.d("Diagnostics", "endThread "+this.getName());
		stopThread();
		try {
			// Waits for run to finish, including saveState and clearMemory. It must not be
			// called from this thread itself. An interrupt returns false while the thread may
			// still be running.
			runner.join();
		} catch (InterruptedException e) {
			Log.d("AndroidThread", e.getMessage());
			return false;
		}
		return true;	
	}
	
	/**
	 * stops the thread
	 */
	public void stopThread() {
		blinker=null;
	}
}
