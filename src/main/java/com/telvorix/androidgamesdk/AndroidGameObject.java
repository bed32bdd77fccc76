package com.telvorix.androidgamesdk;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.Serializable;

/**
 * The base class for objects which can participate in Games.
 * 
 */
public abstract class AndroidGameObject implements GameObject, Serializable, Cloneable{
	/**
	 * Instances are deep enough copies that a clone never shares its position rectangle with the
	 * original.
	 */
	private static final long serialVersionUID = -7440304664468703545L;
	public final static float BASE_WIDTH_VELOCITY = 0.0065f;
	public final static float BASE_WIDTH_ANGLE = 0.0025f;
	public final static float BASE_VELOCITY = 0.4f;
	public final static float ANGLE_VELOCITY = 0.2f;
	private final static int DEFAULT_DIRTY_MARGIN =1;
	private Artist objectArtist;
	
	@Override
	public AndroidGameObject clone()
	{
		AndroidGameObject ago=null;
		try
		{
			// Any exception here makes this method return null, including a rejected angle from
			// setDstAngle.
			ago=(AndroidGameObject) super.clone();
			// The rectangle is rebuilt so that moving the clone does not move the original.
			ago.objectRect=new SerializableRectF(objectRect.left, objectRect.top, objectRect.right, objectRect.bottom);
			// The clone gets its own updater and dirty areas, so updating it leaves the original alone.
			ago.setObjectUpdater(new LinearUpdater(ago));
			ago.dirtyRect=null;
			ago.reportingRect=null;
			ago.setDstAngle(getDstAngle());
			ago.angle=angle;
			ago.dstX=dstX;
			ago.dstY=dstY;
		}
		catch (Exception e) {
			ago=null;
		}
		return ago;
	}
	
	/**
     * The image resource for this game object.
     */
    private int imageResource;

    private transient AndroidActionRunner androidActionRunner;

    /**
     * The object updater, which updates the positions and velocities of this
     * game object.
     */
    private ObjectUpdater objectUpdater;

    /**
     * The rectangle which encompasses the current position of this game object.
     */
    public SerializableRectF objectRect;
    
    /** 
     *  The rectangle which contains the current screen position of the object.  It shoud be used when doing clipping
     */
    private transient RectF dirtyRect;

    /**
     * The next X coordinate of the next position. this is where the object will
     * be when update() is called.
     */
    private float dstX;

    /**
     * The next Y coordinate of the next position. this is where the object will
     * be when update() is called
     */
    private float dstY;

    /**
     * Stores the velocity in the X direction.
     */
    private float vx;

    /**
     * Stores the velocity in the Y direction.
     */
    private float vy;

    private float baseVelocity;

    private float angleVelocity;

    private float angle;
    
    /** Destination angle of the object
     * 
     */
    private float dstAngle;
    
    /**
     * this rectangle is used to report dirtyAreas back to the AndroidGameObjectHolder.
     */
    private transient RectF reportingRect;
    
    private int dirtyMargin;
    
    private ChangeListener changeListener;
    
    private boolean highLight;
    
    /** Stopped speed constant to determine if this object has stopped
     * 
     */
    private static final double STOPPED_SPEED = 0.001;
    
    /**
     * Create an AndroidGame object, base class for moving objects like balls,
     * blocks and paddles.
     * 
     * @param xPos
     *            the X starting position of this game object.
     * @param yPos
     *            the Y starting position of this game object.
     * @param imageResource
     *            the image resource for this game object.
     * @param bitmapManager
     *            the bitmap manager (store)
     */
    public AndroidGameObject(int xPos, int yPos, int imageResource, AndroidBitmapManager bitmapManager) {
        // The size comes from the bitmap, so a manager is required here; the other constructor
        // takes the size directly.
        if(bitmapManager==null) {
            throw new UnsupportedOperationException(
            "AndroidBitmapManager can not be null, use alternate constructor.");
        }
        final int w = bitmapManager.get(imageResource).getWidth();
        final int h = bitmapManager.get(imageResource).getHeight();
        initGameObject(xPos, yPos, imageResource, w, h);
    }
    
    /**
     * Create an AndroidGame object, base class for moving objects like balls,
     * blocks and paddles.
     * 
     * @param xPos
     *            the X starting position of this game object.
     * @param yPos
     *            the Y starting position of this game object.
     * @param imageResource
     *            the image resource for this game object.
     * @param width
     *            the image width
     * @param height
     *            the image height 
     */
    public AndroidGameObject(int xPos, int yPos, int imageResource, int width, int height) {
        initGameObject(xPos, yPos, imageResource, width, height);
    }

    /**
     * Speeds scale with width. A 100 wide object gets base velocity 0.65 and angle velocity 0.25.
     * A width of 0 or less gives 0.4 and 0.2.
     */
    private final void initGameObject(int xPos, int yPos, int imageResource, int w, int h) {
        setObjectUpdater(new LinearUpdater(this));
        // The default artist throws when drawing, so every drawn object needs its own artist set.
        setObjectArtist(new Artist() {
			private static final long serialVersionUID = -844905434341506284L;

			@Override
			public void draw(Canvas canvas, AndroidBitmapManager bitmapManager) {
				throw new UnsupportedOperationException("Stub! Draw not implemented.");	
			}
		});

        // The rectangle must exist before setBaseVelocity below, which calls move. The destination
        // equals the start, so no velocity is set.
        objectRect = new SerializableRectF(xPos, yPos, xPos + w, yPos + h);
        this.imageResource = imageResource;
        dstX = xPos;
        dstY = yPos;
        float bv;
        float av;
        if (w > 0) {
            bv = w * BASE_WIDTH_VELOCITY;
            av = w * BASE_WIDTH_ANGLE;
        } else {
            bv = BASE_VELOCITY;
            av = ANGLE_VELOCITY;
        }
        setBaseVelocity(bv);
        setAngleVelocity(av);
        setDirtyMargin(DEFAULT_DIRTY_MARGIN);
        
    }

    /**
     * Direct the object to move to the given position.
     */
    @Override
    public void move(float destinationX, float destinationY) {
        // set position to move to
        dstY = destinationY;
        // Each axis gets baseVelocity in the direction of its target. The longer axis keeps full
        // speed and the shorter one is scaled by the distance ratio.
        dstX = destinationX;
        // calc direction of movement
        if ((int) Math.abs(destinationX - objectRect.left) > 0
                || (int) Math.abs(destinationY - objectRect.top) > 0) {
            // Nothing changes unless at least one axis is a whole pixel or more away, so old
            // velocities are kept for sub-pixel moves.
            if (dstX > objectRect.left) {
                vx = baseVelocity;
            } else {
                vx = -baseVelocity;
            }
            if (dstY > objectRect.top) {
                vy = baseVelocity;
            } else {
                vy = -baseVelocity;
            }
            // calc Slope
            final float yDist = Math.abs(dstY - objectRect.top);
            final float xDist = Math.abs(dstX - objectRect.left);
            // With base 0.65, a target 30 right and 10 down gives vx 0.65 and vy 0.65 / 3, about
            // 0.217. A zero distance on one axis makes the ratio infinite, so that component
            // becomes 0.
            if (yDist > xDist) {
                vx /= getRatio(yDist, xDist);
            } else {
                vy /= getRatio(xDist, yDist);
            }
        }
    }

	/**
	 * Move so the center of the box that this call is centered on. Box x and Y would be center of this GO.
	 * 
	 * @param xPos
	 * @param yPos
	 */
	public void moveCenter(float xPos, float yPos) {
		// A 40 by 20 object centered on (100, 50) moves its top-left to (80, 40).
		final float x = xPos - (objectRect.width() / 2);
		final float y = yPos - (objectRect.height() / 2);
		move(x, y);
	}
    
/**
     * Place - place at the given pos instantly
     * 
     * @param left
     * @param top
     */
    public void place(float left, float top) {
        // Unions before and after the jump, so the dirty area covers both the old and the new
        // position. The destination is reset so there is no pending motion.
        union();
        objectRect.offsetTo(left, top);
        dstY = top;
        dstX = left;
        union();
    }

    /** Union the current position in this case it is not moved and it is instantaneous
     * 
     */
    private void union() {
    	// check to see if rect has been allocated
    	if (dirtyRect == null) {
    		dirtyRect = new RectF();
    	}
    	// With no angle, the rectangle is widened by the margin and truncated to whole pixels, so
    	// a left of 10.7 with margin 1 becomes 9. A rotated object uses the polygon's bounding box
    	// with no margin.
    	if(angle==0) {
    		// use int for collision detection
    		final int dm=getDirtyMargin();
    		// use bounds for objects with no angle
    		dirtyRect.union((int)objectRect.left-dm, (int)objectRect.top-dm, 
    	    		(int)objectRect.right+dm, (int)objectRect.bottom+dm);
    	} else {
    		// use polygons for object with a angle 
    		dirtyRect.union(new Polygon(objectRect, angle).boundingRect());
    	}
	}

	private int getDirtyMargin() {
        // overload for bigger
        return dirtyMargin;
    }

    /**
     * Unlike place, the destination is left as it was.
     */
    public void shift(float left, float top) {
        union();
        objectRect.offsetTo(left, top);
        union();
    }
    
	/**
	 * The pending X destination is kept and only Y is retargeted.
	 */
	public void moveY(int ypos) {
		move(dstX, ypos);
	}

	public void moveX(int xpos) {
		move(xpos, dstY);
	}

    /**
     * Find the ration used to set the velocity relative to the big side.
     * 
     * @param i
     *            the bigger side
     * @param j
     *            the smaller side
     * @return the ration
     */
    private float getRatio(float i, float j) {
        return (i / j);
    }

    /**
     * Update the object.
     */
    @Override
    public RectF update(long elapsedTime, AndroidGameObjectHolder hGame) {
        // The returned rectangle is this object's shared reporting rectangle. It is overwritten on
        // the next update, so callers must copy it to keep it.
        RectF r=objectUpdater.update(elapsedTime, hGame);
        RectF dRect;
        if(r!=null) {
        	dRect=getReportingRect(r);
        } else {
        	dRect=null;
        }
        // Dirty areas gathered by place and shift are kept only until the next update.
        if (dirtyRect!=null) dirtyRect.setEmpty();
        return dRect;
    }
 

    /** Fill the reportingRect with the dirty area.
     * 
     * @return
     */
    public RectF getReportingRect(RectF rf) {
    	// One rectangle is reused for every call, so no allocation happens per frame.
    	if(reportingRect==null) {
    		reportingRect=new RectF(rf);
    	}
    	else {
    		reportingRect.set(rf);
    	}
		return reportingRect;
	}

    @Override
    public void lastUpdate() {
        if (androidActionRunner != null) {
            androidActionRunner.run();
        }
    }

    /**
     * Check whether the given point lies within this object.
     * 
     * @param xPos
     *            int value to check
     * @param yPos
     *            the int Y value to check.
     * @return True if the point is inside this object, false
     *         otherwise.
     */
    @Override
    public boolean contains(int xPos, int yPos) {
        // For an unrotated object this is the plain rectangle test. For a rotated one a polygon is
        // built on each call.
        if (angle == 0) {
            return objectRect.contains(xPos, yPos);
        } else {
           Polygon poly=new Polygon(objectRect, angle);
           return poly.contains(xPos, yPos);
        }
    }

    /**
     * @return angle of this object
     */
    @Override
    public float getAngle() {
        return angle;
    }

    /**
     * Set the action runner for this object.
     * 
     * @param androidActionRunner
     *            the action runner.
     */
    public void setActionRunner(AndroidActionRunner androidActionRunner) {
        this.androidActionRunner = androidActionRunner;
    }
    /**
     * Retrieve the action runner for this object.
     * @return
     */
    public AndroidActionRunner getActionRunner() {
    	return androidActionRunner;
    }
    
    /**
     * Set the high light flag for this object.
     * @param b the desired state of the high light
     */
    public void setHighLight(boolean b) {
    	highLight=b;
    }
    
    /** Retrieve the high light state for this object
     * 
     * @return the high light state
     */
    @Override
    public boolean isShaded() {
		return highLight;
	}
    /**
     * Return the base velocity for a game object.
     * 
     * @return
     */
    public float getBaseVelocity() {
        return baseVelocity;
    }

    /**
     * Set the base velocity.
     * 
     * @param baseVelocity
     */
    public final void setBaseVelocity(float baseVelocity) {
        this.baseVelocity = baseVelocity;
        // Recomputes vx and vy for the new speed toward the current destination.
        if(objectRect!=null) {
        	move(dstX,dstY);
        }
    }

    /**
     * Get the angle velocity.
     * 
     * @return the angle velocity.
     */
    @Override
    public float getAngleVelocity() {
        return angleVelocity;
    }

    /**
     * Set the angle velocity.
     * 
     * @param angleVelocity
     *            the angle velocity to set
     */
    public final void setAngleVelocity(float angleVelocity) {
        this.angleVelocity = angleVelocity;
    }

    /**
     * Return the rectangle for this game object.
     * 
     * @return
     */
    @Override
    public SerializableRectF getObjectRect() {
        return objectRect;
    }

    /**
     * Return the x velocity for this game object.
     */
    @Override
    public float getVelocityX() {
        return vx;
    }

    /**
     * Return the y velocity for this game object.
     */
    @Override
    public float getVelocityY() {
        return vy;
    }

    /**
     * Set the x velocity for this game object.
     */
    @Override
    public void setVelocityX(float vX) {
        this.vx = vX;
    }

    /**
     * Set the y velocity for this game object.
     */
    @Override
    public void setVelocityY(float vY) {
        this.vy = vY;
    }

    /**
     * Returns the destination X coordinate for this game object.
     */
    @Override
    public float getDestinationX() {
        return dstX;
    }

    /**
     * Returns the destination Y coordinate for this game object.
     */
    @Override
    public float getDestinationY() {
        return dstY;
    }
    
    @Override
    public float getDestinationAngle() {
        return getDstAngle();
    }

    /**
     * Set the angle for this objects
     */
    @Override
    public void setAngle(float a) {
        angle = a;
    }

    /**
     * This will scale the game object by float
     * 
     * @param scaleBy
     */
    public void scaleObject(float scaleBy) {
        // amount of size == 1 == 100%
        float changeBy = scaleBy - 1f;
        // half the difference between height or with, for each side
        float width = ((this.objectRect.width()) * changeBy) / 2;
        float height = ((this.objectRect.height()) * changeBy) / 2;
        // The negative inset grows each side by half the change about the centre. scaleBy 1.5 on
        // a 40 wide rectangle adds 10 on each side, giving 60.
        union();
        this.objectRect.inset(-width, -height);
        // The dirty area covers both the old and the new bounds.
        union();
    }

    /**
     * Rotate left or right.
     * 
     * @param angleBy
     */
    public void rotateObject(float angleBy) {
        // A fractional result is rejected by setDstAngle.
        this.setDstAngle(getDstAngle() + angleBy);
    }

    /**
     * Move X and Y by given float values.
     * 
     * @param xMoveBy
     * @param yMoveBy
     */
    public void moveObject(float xMoveBy, float yMoveBy) {
        // set position to move to
        dstY = this.dstY + yMoveBy;
        // The offset is added to the pending destination, not the current position. Unlike move,
        // there is no minimum-distance check before the velocities are recomputed.
        dstX = this.dstX + xMoveBy;
        // calc direction of movement
        if (dstX > objectRect.left) {
            vx = baseVelocity;
        } else {
            vx = -baseVelocity;
        }
        if (dstY > objectRect.top) {
            vy = baseVelocity;
        } else {
            vy = -baseVelocity;
        }
        // calc Slope
        final float yDist = Math.abs(dstY - objectRect.top);
        final float xDist = Math.abs(dstX - objectRect.left);
        if (yDist > xDist) {
            vx /= getRatio(yDist, xDist);
        } else if (xDist > 0) {
            vy /= getRatio(xDist, yDist);
        } else {
            // Already at the destination: no motion, and no 0 / 0.
            vx = 0;
            vy = 0;
        }
    }

    /**
     * @return the updater
     */
    public ObjectUpdater getObjectUpdater() {
        return objectUpdater;
    }

    /**
     * @param updater
     *            the updater to set
     */
    @Override
    public void setObjectUpdater(ObjectUpdater updater) {
        this.objectUpdater = updater;
    }

    /**
     * @return the imageResource
     */
    @Override
    public int getImageResource() {
        return imageResource;
    }

    /**
     * @param imageResource
     *            the imageResource to set
     */
    @Override
    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    @Override
    public RectF getDirtyRect() {
    	if(dirtyRect==null){
    		dirtyRect=new RectF();
    	}
		return dirtyRect;
	}

	@Override
	public void setDirtyRect(RectF r) {
		dirtyRect=r;
	}

	
	public void setDirtyMargin(int margin) {
        this.dirtyMargin=margin;
    }

   /**
     * Set the width
     * 
     * @param width
     */
    public void setWidth(int width) {
        // Left and top stay fixed and only the right edge moves.
        objectRect.set(objectRect.left, objectRect.top, objectRect.left + width,
                objectRect.bottom);
    }
    /**
     * Set the Height
     * 
     * @param height
     */
    public void setHeight(int height) {
        objectRect.set(objectRect.left, objectRect.top, objectRect.right, objectRect.top
                + height);
    }
    /**
     * Set the X
     * 
     * @param x
     */
    public void setXpos(int x) {
        // offsetTo keeps the size. No dirty area is recorded and the destination is unchanged.
        objectRect.offsetTo(x, objectRect.top);
    }
    /**
     * Set the Y
     * 
     * @param y
     */
    public void setYpos(int y) {
        objectRect.offsetTo(objectRect.left, y);
    }

	@Override
	public void setObjectArtist(Artist objectArtist) {
		this.objectArtist = objectArtist;	
	}

	@Override
	public Artist getObjectArtist() {
		return objectArtist;	
	}
	
	/** Get the change listener object, creating it if necessary
	 * 
	 * @return
	 */
	public ChangeListener getChangeListener() {
		// The default listener resizes the object to the holder's new width or height. Holder
		// position changes are ignored.
		if(changeListener==null) {
			changeListener=new ChangeListener() {
				@Override
				public void updateWidth(int oldWidth, int newWidth) {
					objectRect.set(objectRect.left, objectRect.top, objectRect.left + newWidth,
			                objectRect.bottom);					
				}
				
				@Override
				public void updateHeight(int oldHeight, int newHeight) {
					objectRect.set(objectRect.left, objectRect.top, objectRect.right, objectRect.top
			                + newHeight);					
				}
				
				@Override
				public void updateYpos(int oldY, int newY) {
					
					
				}
				
				@Override
				public void updateXpos(int oldX, int newX) {
					
				}
			};
		}
		return changeListener;
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public boolean isSettled() {
		// Settled means both velocity components are below 0.001 in magnitude.
		return (Math.abs(vx)<STOPPED_SPEED && Math.abs(vy)<STOPPED_SPEED);
	}

	public float getDstAngle() {
		return dstAngle;
	}

	public void setDstAngle(float dstAngle) {
		// A fractional part of either sign, such as 12.5 or -12.5, throws and is not stored.
		if(dstAngle-(int)dstAngle!=0) {
			throw new UnsupportedOperationException("Bad Angle");
		}
		this.dstAngle = dstAngle;
	}


}
