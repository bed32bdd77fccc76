package com.telvorix.androidgamesdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A class which holds and maintains a collection of AndroidGameObjects.
 * 
 */
public class AndroidGameObjectHolder implements Serializable, Iterable<AndroidGameObject>,
		Iterator<AndroidGameObject>  {
	private static final long serialVersionUID = -8025814693628956117L;
	/**
	 * The holder is its own iterator, so iterator() resets one shared cursor. Nested or
	 * overlapping loops over the same holder interfere with each other.
	 */
	public final ArrayList<AndroidGameObject> objectList;

	/**
	 * The current size of the object collection.
	 */
	protected int size;

	/**
	 * The x position of the left corner of the holder
	 */
	public int xPos;

	/**
	 * The y position of the left corner of the holder
	 */
	public int yPos;

	/**
	 * The width of the object holder, used to encompass all game objects add to
	 * the collection.
	 */
	protected int width;

	/**
	 * The height of the object holder, used to encompass all game objects add
	 * to the collection.
	 */
	protected int height;

	/**
	 * This is the interator for the game object collection, this is for iterable
	 * calls.
	 */
	private int position;

	/** Instantiated when needed
	 * 
	 */
	private transient RectF objectHolderDirtyRect;

	/**
	 * This guy draws objects held by the class
	 */
	private Artist gameArtist;

	/** Flag to determine if object holder should include all members when updating it's bounds 
	 * 
	 */
	private boolean changed;

	private transient PaintFlagsDrawFilter remfil;

	private transient PaintFlagsDrawFilter setfil;

	private int dirtyMargin;

	private Integer id;

	private final static int DEFAULT_DIRTY_MARGIN=1;
	
	@Deprecated
	public AndroidGameObjectHolder(int xPos, int yPos, int w, int h) {
		objectList=new ArrayList<AndroidGameObject>();
		this.size=0;
		this.xPos=xPos;
		this.yPos=yPos;
		this.width=w;
		this.height=h;
		// make it a base drawer
		setGameArtist(new BaseGameArtist(this));
		setDirtyMargin(DEFAULT_DIRTY_MARGIN);
	}
	
	/**
	 * Position and size start at 0. getWidth and getHeight then report 100.
	 */
	public AndroidGameObjectHolder(int id) {
		objectList=new ArrayList<AndroidGameObject>();
		this.id=id;
		// make it a base drawer
		setGameArtist(new BaseGameArtist(this));
		setDirtyMargin(DEFAULT_DIRTY_MARGIN);
	}
	
	/**
	 * Add a game object to the collection.
	 * 
	 * @param gameObject
	 *            the game object to add to the collection.
	 * @param second
	 *            not used.
	 */
	public AndroidGameObject add(AndroidGameObject gameObject, AndroidGameObject second) {
		getObjectList().add(gameObject);   
		// Marks the holder changed so the next update reports its full bounds. Also refreshes the
		// cached size.
		setChanged();  
		return gameObject;
	}
	
    /**
     * Remove an object from the array of objects that belongs to this object holder.
     * @param gameObject
     * @return android game object
     */

    public AndroidGameObject remove(AndroidGameObject gameObject) {
        getObjectList().remove(gameObject);
        setChanged();
        return gameObject;
    }

	/**
	 * Draw the objects in the collection.
	 * 
	 * @see com.telvorix.androidgamesdk.AndroidGameObjectHolder
	 */
	public void draw(Canvas canvas, AndroidBitmapManager bitmapStore) {
		
		getGameArtist().draw(canvas, bitmapStore);
	}

	protected PaintFlagsDrawFilter getSetfil() {
		if (setfil == null) {
			// setfil turns bitmap filtering on and remfil turns it off. Both are rebuilt lazily
			// because they are not serialized.
			setfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
		}
		return setfil;
	}

	protected PaintFlagsDrawFilter getRemfil() {
		if (remfil == null) {
			remfil = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);
		}
		return remfil;
	}
	
	/**
	 * Update the out of bounds area of all objects in the collection.
	 * 
	 * @see com.telvorix.androidgamesdk.AndroidGameObjectHolder
	 */
	public RectF update(long elapsedTime) {
		// 1. get the outOfBounds of each object in the collection
		RectF changedArea;
        // After an add or remove, the area starts from the full bounds so vacated spots are
        // repainted. Otherwise it starts empty and collects only the objects' dirty areas.
        if(changed) {
        	changed=false;
        	changedArea=getBounds();
        }
        else {
        	changedArea=getObjectHolderDirtyRect();
        	changedArea.setEmpty();
        }
        size=objectList.size();
        // Iterating from the end means removing the current object during its own update skips no
        // other object.
        for (int i=size-1;i>=0;i--) {
        	AndroidGameObject ago=objectList.get(i);
            RectF dirtyR = ago.update(elapsedTime, this);
            if(dirtyR!=null) {
            	changedArea.union(dirtyR);
            }
        }
        
		// Margin 1 turns (10, 10, 20, 20) into (9, 9, 21, 21). An empty area is returned
		// unchanged. The result is the shared rectangle that getBounds also overwrites.
		if(!changedArea.isEmpty()){
			// create a margin for antialising
			changedArea.set(changedArea.left-dirtyMargin, changedArea.top-dirtyMargin,
					changedArea.right+dirtyMargin, changedArea.bottom+dirtyMargin);
		}
		return changedArea;
	}

    public RectF getObjectHolderDirtyRect() {
    	if(objectHolderDirtyRect==null) {
    		objectHolderDirtyRect=new RectF();
    	}
		return objectHolderDirtyRect;
	}

    /** Get the current bounds of this object array list
     * 
     */
	public RectF getBounds() {
		RectF bounds = getObjectHolderDirtyRect();
		// This uses the width and height fields directly, so a zero size is not replaced by 100.
		// Child rectangles are truncated to whole pixels.
		bounds.set(xPos, yPos, xPos + width , yPos + height);
		for(AndroidGameObject go: getObjectList()) {
				RectF r=go.objectRect;
				bounds.union((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
		}
		
		return bounds;
	}

	/**
	 * Return true if the center of the object tested is within the X,Y
	 * coordinates of the object collection.
	 * 
	 * @param gameObject
	 *            the object to test again
	 * @return true if the center of the object tested is within the X,Y
	 *         coordinates of the object collection, return false otherwise.
	 */
	public boolean isTouchingCenter(AndroidGameObject gameObject) {
		final int xPos = (int) gameObject.objectRect.centerX();
		final int yPos = (int) gameObject.objectRect.centerY();
		return contains(xPos, yPos);
	}

	/**
	 * Has the area the game object will occupy intersected any of the X,Y
	 * coordinates held by the game objects.
	 * 
	 * @param xPos
	 *            the object to test again
	 * @param yPos
	 * @return true if the game object will occupy any of the x,y coordinates of
	 *         this game object.
	 */
	public boolean contains(int xPos, int yPos) {
		boolean result = true;
		// Uses the cached size. With objects present, only the objects are hit-tested. When empty,
		// the holder rectangle is tested, inclusive on all four edges.
		if (size != 0) {
			for (AndroidGameObject go: getObjectList()) {
				if (go.contains(xPos, yPos)) {
					return result;
				}
			}
			return false;
		} else {
			if (xPos >= this.xPos && xPos <= this.xPos + getWidth()
					&& yPos >= this.yPos && yPos <= this.yPos + getHeight()) {
				return result;
			} else {
				return false;
			}
		}

	}

	/**
	 * Has the area the game object will occupy intersected any of the
	 * collections x,y coordinates.
	 * 
	 * @param gameObject
	 *            the object to test again
	 * @return true if the game object will occupy any of the x,y coordinates of
	 *         this game object.
	 */
	public boolean contains(AndroidGameObject gameObject) {

		// Non-empty holders test rectangle overlap. Empty holders test whether any corner of the
		// object lies inside the holder area.
		if (size > 0) {
			for (int i = size - 1; i >= 0; i--) {
				RectF r = objectList.get(i).objectRect;
				if (RectF.intersects(r, gameObject.objectRect)) {
					return true;
				}
			}
		} else {
			if (contains((int) gameObject.objectRect.left,
					(int) gameObject.objectRect.top)) {
				return true;
			}
			if (contains((int) gameObject.objectRect.right,
					(int) gameObject.objectRect.top)) {
				return true;
			}
			if (contains((int) gameObject.objectRect.left,
					(int) gameObject.objectRect.bottom)) {
				return true;
			}
			if (contains((int) gameObject.objectRect.right,
					(int) gameObject.objectRect.bottom)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the game object that contains the current x,y coordinates of the
	 * current object collection. Returns null if no object is found
	 * 
	 * @param xPos
	 * @param yPos
	 * @return
	 */
	public AndroidGameObject touchedObject(int xPos, int yPos) {
		// Searches from last to first, so the object drawn last, on top, wins.
		for (int i = size - 1; i >= 0; i--) {
			if (objectList.get(i).contains(xPos, yPos)) {
				return objectList.get(i);
			}
		}
		return null;
	}
	
    public AndroidGameObject intersects(AndroidGameObject gameObject) {
		for (int i = size - 1; i >= 0; i--) {
			RectF r = objectList.get(i).objectRect;
			if (RectF.intersects(r, gameObject.objectRect)) {
				return objectList.get(i);
			}
		}
		return null;
	}
    
    /**
     * Returns the first object of this holder that overlaps any object of the other holder, not
     * the other holder's object.
     */
    public AndroidGameObject intersects(AndroidGameObjectHolder agoh) {
        for (AndroidGameObject go : agoh.getObjectList()) {
            AndroidGameObject gameObject = intersects(go);
            if(gameObject!=null) {
                return gameObject;
            }
        }
        return null;
    }

	/**
	 * The size of the game objects collection.
	 * 
	 * @return
	 */
	public int size() {
		size = objectList.size();
		return size;
	}

	/**
	 * Start an iteration of the collection.
	 * 
	 * @return true if there is another element to iterator over.
	 */
	@Override
	public boolean hasNext() {
		// size is cached. It follows the list only after setChanged, size() or update.
		if (position < size) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return the next element of the collection.
	 * 
	 * @return the next element in the collection.
	 */
	@Override
	public AndroidGameObject next() {
	    return objectList.get(position++);
	}

	/**
	 * Removal through the iterator is not supported; this does nothing.
	 * 
	 */
	@Override
	public void remove() {
	}
	
	/** Initialize the iterator and return this
	 * 
	 */
	@Override
	public Iterator<AndroidGameObject> iterator() {
		position = 0;
		return this;
	}

	/**
	 * An array like retrieve
	 * 
	 * @param p
	 *            the place in the list to return
	 * @return the game object at this position
	 */
	public AndroidGameObject get(int p) {
		return objectList.get(p);
	}

	/**
	 * Clear the high lights on the object held in this collection
	 * 
	 */
	public void clearHighLights() {
		for (AndroidGameObject go: getObjectList()) {
			go.setHighLight(false);
		}
	}

	public void setWidth(int width) {
		// Listeners run before the field changes, so they receive the old value.
		for (AndroidGameObject go: objectList) {
			ChangeListener changeListener = go.getChangeListener();
			changeListener.updateWidth(this.width, width);
		}
		this.width = width;
	}

	public int getWidth() {
		// A zero width is replaced by 100 and stored.
		if (width == 0) {
			width = 100;
		}
		return width;
	}

	public void setHeight(int height) {
		for (AndroidGameObject go: objectList) {
			ChangeListener changeListener = go.getChangeListener();
            changeListener.updateHeight(this.height, height);
        }
		this.height = height;
	}

	public int getHeight() {
		if (height == 0) {
			height = 100;
		}
		return height;
	}

	public ArrayList<AndroidGameObject> getObjectList() {
		return objectList;
	}

	public boolean isEmpty() {
		// Checks the list directly rather than the cached size.
		return objectList.size() > 0 ? false : true;
	}

    public void addAll(ArrayList<AndroidGameObject> all) {
        getObjectList().addAll(all);
        setChanged();
        for (AndroidGameObject ago: all) {
            // Each added object is placed at the holder's origin, overriding its own position.
            ago.place(xPos,yPos);
        }
    }
	
    public Artist getGameArtist() {
		return gameArtist;
	}

	public void setGameArtist(Artist gameArtist) {
		this.gameArtist = gameArtist;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged() {
		this.changed = true;
		size=objectList.size();
	}

	public void setDirtyMargin(int dirtyMargin) {
		this.dirtyMargin = dirtyMargin;
	}

	public Integer getId() {
		return id;
	}

	public void setXpos(int x) {
		for (AndroidGameObject go: objectList) {
            ChangeListener changeListener = go.getChangeListener();
            // The default listener ignores position changes, so objects stay where they are.
            changeListener.updateXpos(xPos, x);
        }
        this.xPos = x;
	}

	public void setYpos(int y) {
		for (AndroidGameObject go: objectList) {
            ChangeListener changeListener = go.getChangeListener();
            changeListener.updateYpos(yPos, y);
        }
        this.yPos = y;
	}

}
