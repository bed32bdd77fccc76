/*
 * A TouchHandler that ignores every event and always returns null.
 */
package com.telvorix.androidgamesdk;

/**
 * The Class NullTouchHandler.
 */
public class NullTouchHandler implements TouchHandler {

	@Override
	public AndroidGameAction handleEvent(AndroidGame androidGame, AndroidTouchEvent ae) {
		return null;
	}

}
