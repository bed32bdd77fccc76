/*
 * Stand-in for Sony's SmartExtension control API (Sony's host app and watch can't be had here).
 * See README.md.
 */
package com.sonyericsson.extras.liveware.aef.control;

public interface Control {

    interface Intents {
        /** A ControlTouchEvent action: the watch screen was pressed. */
        int TOUCH_ACTION_PRESS = 0;
    }
}
