package com.telvorix.androidgamesdk;

/**
 * Implemented by anything that must react when the drawing surface appears, changes size or goes
 * away.
 */
public interface ViewStateListener {

	/**
	 * Called when the size of the screen changes
	 */
	public void onViewChanged(int height, int width, int oldHeight, int oldWidth);
	
	/**
	 * Called when the screen if ready.
	 */
	public void onViewReady();
	
	/**
	 * Called when the surface is not available
	 */
	public void onViewUnavailable();

}
