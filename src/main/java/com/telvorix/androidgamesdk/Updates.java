package com.telvorix.androidgamesdk;

import android.graphics.RectF;

/**
 * This class is used to perform updates on the AndroidGameObject. 
 */

public interface Updates {
	
	/**
	 * This method takes as input the elapsed time and the object the currentObject. The currentObject will contain the location, 
	 * speed, angle, etc. The currentObject will be updated in place. The return dirty rect is what the current updates have changed.
	 * 
	 * @param elapsedTime
	 * @param currentObject
	 * @return the dirty rect
	 */

	public RectF update(long elapsedTime, AndroidGameObjectHolder currentObject);
}
