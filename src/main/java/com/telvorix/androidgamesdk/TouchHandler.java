/*
 * Serializable strategy that turns a touch event into a game action.
 */
package com.telvorix.androidgamesdk;

import java.io.Serializable;

public interface TouchHandler extends Serializable {
	public AndroidGameAction handleEvent(AndroidGame agame, AndroidTouchEvent we);
}
