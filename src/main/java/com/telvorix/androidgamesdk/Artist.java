package com.telvorix.androidgamesdk;

import android.graphics.Canvas;

import java.io.Serializable;

/**
 * Artists are kept in serializable fields, so implementations must serialize too.
 */
public interface Artist extends Serializable {

	/**
	 * Draw the objects in the collection.
	 * @see com.telvorix.androidgamesdk.AndroidGameObjectHolder
	 */
	void draw(Canvas canvas, AndroidBitmapManager bitmapStore);

}
