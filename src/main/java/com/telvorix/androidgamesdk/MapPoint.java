/*
 * Holds a fixed position and size and copies them onto a holder.
 */
package com.telvorix.androidgamesdk;

/*
 * This is a point on a map.
 */
public class MapPoint {

	final int height;

	final int width;

	final int xPos;

	final int yPos;

	public MapPoint(int x, int y, int width, int height) {
		super();

		this.height = height;
		this.width = width;
		xPos = x;
		yPos = y;
	}

	/**
	 * Position is set before size; FloatingPile, for one, derives its shadow offset in setWidth.
	 */
	public void mapObject(AndroidGameObjectHolder go) {
		go.setXpos(xPos);
		go.setYpos(yPos);
		go.setHeight(height);
		go.setWidth(width);

	}

}
