package com.telvorix.androidgamesdk;

import java.io.Serializable;

/**
 * Wrapper class for touch event, so multiple types of events can be used in the
 * same stream.
 * 
 */
public class AndroidTouchEvent implements Serializable {
	/**
	 * Immutable after construction. The action code is stored as given.
	 */
	private static final long serialVersionUID = 1134016064094994094L;
	private final int action;
	private final float xTouch;
	private final float yTouch;

    /**
     * Create a new touch event.
     * 
     * @param action
     *            the action that occurred.
     * @param x
     *            the x location of this event.
     * @param y
     *            the y location of this event.
     */
    public AndroidTouchEvent(int action, float x, float y) {
        this.action = action;
        this.xTouch = x;
        this.yTouch = y;
    }

    /**
     * @return the x
     */
    public float getX() {
        return xTouch;
    }

    /**
     * @return the y
     */
    public float getY() {
        return yTouch;
    }

    /**
     * @return the action
     */
    public int getAction() {
        return action;
    }

}
