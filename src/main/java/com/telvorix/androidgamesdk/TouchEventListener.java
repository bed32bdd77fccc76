/*
 * Callback that receives raw MotionEvents and reports whether they were handled.
 */
package com.telvorix.androidgamesdk;

import android.view.MotionEvent;

public interface TouchEventListener {
	public boolean onTouchEvent(MotionEvent event);

}
