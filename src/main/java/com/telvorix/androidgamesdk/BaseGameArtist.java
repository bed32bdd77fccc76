/*
 * Draws a holder's contents by handing the canvas and bitmap manager to each held object's own
 * artist, in list order, so later objects paint over earlier ones.
 */
package com.telvorix.androidgamesdk;

import android.graphics.Canvas;

import java.util.ArrayList;

public class BaseGameArtist implements Artist {
    private static final long serialVersionUID = -5908605462935649754L;

    private final AndroidGameObjectHolder androidGameObjectHolder;

    public BaseGameArtist(AndroidGameObjectHolder androidGameObjectHolder) {
        this.androidGameObjectHolder = androidGameObjectHolder;
    }
    
	@Override
	public void draw(Canvas canvas, AndroidBitmapManager bitmapManager) {
		drawObjects(canvas, bitmapManager);
	}
	
	/**
	 * Draw each held object with its own artist
	 * 
	 * @param canvas
	 * @param bitmapManager
	 */
	protected final void drawObjects(Canvas canvas, AndroidBitmapManager bitmapManager) {
		// paint each object and/or its image
        final ArrayList<AndroidGameObject> goList = androidGameObjectHolder.getObjectList();
        // Size is read once, so objects appended mid-draw wait until the next pass.
        final int size=goList.size();
        for (int i=0;i<size;i++) {
        	AndroidGameObject ago=goList.get(i);
        	Artist objectArtist = ago.getObjectArtist();
            // An object still holding AndroidGameObject's default artist throws
            // UnsupportedOperationException here.
            objectArtist.draw(canvas, bitmapManager);
		}
	}

}
