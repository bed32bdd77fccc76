/*
 * Declares what artists and updaters need from a movable, drawable game piece: its rectangle,
 * image, angle, velocities, destinations, dirty area and artist and updater hooks.
 */
package com.telvorix.androidgamesdk;

import android.graphics.RectF;

/**
 * The Interface GameObject.
 */
public interface GameObject extends Updates {

	public SerializableRectF getObjectRect();

	public float getDestinationY();

	public float getDestinationX();

	public void setObjectArtist(Artist ar);

	public Artist getObjectArtist();

	public float getDestinationAngle();

	public void setAngle(float angle);

	public int getImageResource();

	public float getAngle();

	/**
	 * Velocities are per millisecond, since LinearUpdater multiplies them by elapsed milliseconds.
	 */
	public float getVelocityY();

	public float getVelocityX();

	public void move(float x, float y);

	public boolean contains(int x, int y);

	public void setVelocityY(float velocityY);

	public void setVelocityX(float velocityX);

	public void setImageResource(int i);

	public float getAngleVelocity();

	public boolean isShaded();

	/**
	 * LinearUpdater calls this once movement and rotation reach their targets.
	 */
	public void lastUpdate();

	public void setDirtyRect(RectF dirtyRect);

	public RectF getDirtyRect();

	public void setObjectUpdater(ObjectUpdater updater);
}
