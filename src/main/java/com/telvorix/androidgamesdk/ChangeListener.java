package com.telvorix.androidgamesdk;

import java.io.Serializable;

/**
 * The listener interface for receiving change events on an AndroidGameHolder.
 * When the change event occurs, the listener's appropriate method is invoked.
 */
public interface ChangeListener extends Serializable {

    /**
     * Called when yPos is changed.
     *
     * @param oldValue the old value
     * @param value    the new value
     */
    public void updateYpos(int oldValue, int value);

    /**
     * Called when xPos is changed.
     *
     * @param oldValue the old value
     * @param value    the new value
     */
    public void updateXpos(int oldValue, int value);

    /**
     * Called when width is changed.
     *
     * @param oldValue the old width
     * @param value    the value
     */
    public void updateWidth(int oldValue, int value);

    /**
     * Called when height is changed.
     *
     * @param oldValue the old height
     * @param value    the value
     */
    public void updateHeight(int oldValue, int value);
}
