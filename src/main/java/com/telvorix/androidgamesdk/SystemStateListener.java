/*
 * Marks a ViewStateListener that reacts to system-level state.
 */
package com.telvorix.androidgamesdk;

public interface SystemStateListener extends ViewStateListener {
}
