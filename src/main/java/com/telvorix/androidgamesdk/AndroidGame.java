/*
 * Base class for a game loop in which each work() call advances one frame. A frame turns queued
 * touch events into actions through the TouchHandler, runs the actions that are due through
 * doAction, and updates every game object while growing a dirty rectangle from the areas they
 * return. It then redraws only that rectangle on the surface, and nothing runs until the first
 * onSizeChanged performs setup. The touch and action queues are locked so other threads can add to
 * them while a frame drains them, and subclasses supply setup, draw hooks, the bitmap manager and
 * the layout maps.
 */
package com.telvorix.androidgamesdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class AndroidGame implements Serializable{

	private static final long serialVersionUID = 2179227427794381586L;



	/*
	 * should be overridden by child by class
	 * this is the action to perform when it is taken from the action queue.
	 */
	protected abstract void doAction(final AndroidGameAction action);
	
	public static final int RUNNING = 1;
	/**
	 * PAUSED is 2; a game state of 0 makes work() do nothing.
	 */
	public static final int PAUSED = RUNNING +1;
	
	protected transient SurfaceHolder surfaceHolder;
	
	protected ArrayList<AndroidGameObjectHolder> gameObjectsList = new ArrayList<AndroidGameObjectHolder>();
	
	protected int screenWidth;
	protected int screenHeight;

	private final LinkedList<AndroidTouchEvent> touchQueue = new LinkedList<AndroidTouchEvent>();
	private final LinkedList<AndroidGameAction> actionQueue = new LinkedList<AndroidGameAction>();
	/**
	 * Transient fields are not serialized; the getters recreate dirtyRect, canvasDirtyRect and
	 * bitmapManager when null, while the surface holder and thread must be set again.
	 */
	private transient AndroidGameThread androidGameThread;
	
	private transient RectF dirtyRect;
	private transient Rect canvasDirtyRect;
	private transient AndroidBitmapManager bitmapManager;
	private TouchHandler touchHandler = new NullTouchHandler();
	
	/**
	 * When true, the next RUNNING frame repaints the whole screen instead of only the changed
	 * areas.
	 */
	private boolean firstRun;
	protected int gameState;
	
	private boolean setup;
	
	protected long startTime;
	
	protected int lastGameState;

	protected void work(){
		if (setup)
		{
			switch (getGameState())
			{
			case 0:
				break;
			case PAUSED:
			{
				// Paused frames repaint everything and reset startTime, so time spent paused is
				// not counted as elapsed time when the game runs again.
				getDirtyRect().set(0, 0, screenWidth, screenHeight);
				doDraw();
				startTime = System.currentTimeMillis();
				break;
			}
			case RUNNING:
			default:
			{
				if (firstRun)
				{
					getDirtyRect().set(0, 0, screenWidth, screenHeight);
					firstRun = false;
				}
				else
				{
					// Starts empty so only the areas returned by doUpdate get redrawn.
					getDirtyRect().setEmpty();
				}
				doTouch();
				synchronized (actionQueue)
				{
					// A delayed action at the head is cut by the time since the last frame, put
					// back, and blocks everything behind it. With delay 50 and 16 ms frames it
					// goes 34, 18, 2, -14 and runs on the fifth frame. Actions that doAction adds
					// on this thread are appended and can run in the same pass.
					for (AndroidGameAction action = actionQueue.poll(); action != null; action = actionQueue.poll())
					{
						if (action.delay > 0)
						{
							action.delay -= (System.currentTimeMillis() - startTime);
							actionQueue.addFirst(action);
							break;
						}
						else
						{
							doAction(action);
						}
					}
				}
				final long elapsedTime = System.currentTimeMillis() - startTime;
				// Advancing by the measured span leaves startTime at this frame's time for the
				// next elapsed calculation.
				startTime += elapsedTime;
				doUpdate(elapsedTime);
				doDraw();
				break;
			}
			}	
		}
	}

	public void addAction(int action)
	{
		addAction(new AndroidGameAction(action));
	}

	public final void addAction(final AndroidGameAction action)
	{
		addAction(action, false);
	}
	
	/**
	 * Add an action to the action queue.
	 */
	public final void addAction(final AndroidGameAction action, final boolean unique)
	{
		synchronized (actionQueue)
		{
			// A unique add is dropped if any queued action has an equal action code; delay and map
			// are not compared.
			if (unique)
			{
				for (AndroidGameAction ga : actionQueue)
				{
					if (ga != null && ga.action != null && ga.action.equals(action.action))
					{		
						return;
					}
				}
				actionQueue.add(action);
			}
			else
			{
				actionQueue.add(action);
			}
		}
	}

	/**
	 * Handle Touch events.
	 */
	protected final void doTouch(){
		// The touch lock is held while addAction takes the action lock, so here the two locks are
		// taken in that order.
		synchronized (touchQueue) {
			for (AndroidTouchEvent event = touchQueue.poll(); event != null; event = touchQueue.poll())
			{
				final AndroidGameAction action = touchHandler.handleEvent(this, event);
				addAction(action);
			}
		}
	}
	
	protected void doUpdate(final long elapsedTime)
	{
		final int size = gameObjectsList.size();
		for (int i = 0; i < size; i++) 
			getDirtyRect().union(gameObjectsList.get(i).update(elapsedTime));
	}
	
	protected void doDraw()
	{
		Canvas canvas = null;
		try{
			final Rect canvasDirtyRect = getCanvasDirtyRect();
			// An empty dirty rectangle skips locking and posting the surface, so unchanged frames
			// draw nothing.
			if (!canvasDirtyRect.isEmpty())
			{
				canvas = surfaceHolder.lockCanvas(canvasDirtyRect);
				synchronized (surfaceHolder)
				{
					drawBackground(canvas);
					doPreDraw(canvas);
					final int size = gameObjectsList.size();
					AndroidBitmapManager bitmapManager = getBitmapManager();
					for (int i = 0; i < size; i++)
						 gameObjectsList.get(i).draw(canvas, bitmapManager);
					doPostDraw(canvas);
					if(gameState == PAUSED)
					{
						// A translucent black layer dims the paused scene.
						canvas.drawColor(Color.argb(100, 0, 0, 0));
					}
				}	
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Unlocking in finally keeps the surface from staying locked when drawing throws.
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	/**
	 * Get a canvas dirty rectangle.
	 */
	protected final Rect getCanvasDirtyRect()
	{
		if (canvasDirtyRect == null)
		{
			canvasDirtyRect = new Rect();
		}
		// Casting truncates each edge, so a float rect from 10.7 to 20.9 becomes 10 to 20.
		canvasDirtyRect.set((int)getDirtyRect().left, (int)getDirtyRect().top, (int)getDirtyRect().right, (int)getDirtyRect().bottom);
		return canvasDirtyRect;
	}
	public Bitmap getGameBitmap()
	{
		// Draws the same layers into a new screen-sized bitmap without touching the surface or the
		// dirty rectangle.
		Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawBackground(canvas);
		doPreDraw(canvas);
		for (AndroidGameObjectHolder aGo : gameObjectsList) 
			aGo.draw(canvas, getBitmapManager());
		doPostDraw(canvas);
		return bitmap;
	}
	
	protected void drawBackground(final Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);	
	}
	
	
	/**
	 * Handle touch events here. add to a queue.
	 * The method returns as quick as possible.
	 */
	public boolean onTouchEvent(final MotionEvent event)
	{
		synchronized (touchQueue) 
		{
			// Copies the action and coordinates, since the framework reuses MotionEvent objects
			// after the call returns.
			final AndroidTouchEvent aEvent = new AndroidTouchEvent(event.getAction(), event.getX(), event.getY());
			return touchQueue.add(aEvent);
		}
	}
	
	public void onPause()
	{
		synchronized (touchQueue)
		{
			// Pending touches are dropped; queued actions are kept.
			touchQueue.clear();
		}
		if (androidGameThread != null)
			androidGameThread.endThread();
	}
	
	public void onResume(){
		setBitmapManager(loadBitmapManager());
		if (getBitmapManager() != null)
		{
			getBitmapManager().setScreenHeight(screenHeight);
			getBitmapManager().setScreenWidth(screenWidth);
		}
		firstRun = true;
	}
	
	public final void onSizeChanged(int width, int hieght, int oldWidth, int oldHieght)
	{
		Log.d("MyApp", "Height " + Integer.toString(hieght));
		boolean sizeChanged = false;
		if (width != screenWidth || hieght != screenHeight)
			sizeChanged = true;
		// The size is stored before doSetup, so setup and arrangeObjects see the new dimensions.
		setScreenHeight(hieght);
		setScreenWidth(width);
		if (!setup)
		{
			doSetup();
			setup = true;
			firstRun = true;
			// The first frame's elapsed time counts from here.
			startTime = System.currentTimeMillis();
		}
		else
		{
			// After setup, screenSizeChanged runs only when width or height actually differ from
			// the stored values.
			if (sizeChanged)
				screenSizeChanged(width, hieght, oldWidth, oldHieght);
		}
		
		arrangeObjects(width, hieght);
		
	}
	
	/**
	 * Arrange the game objects on the screen based on the size of the screen.
	 */
	protected final void arrangeObjects(final int width, final int hieght)
	{
		// Wider than tall uses the landscape map; a square screen uses the portrait one. Objects
		// without an entry keep their position.
		final HashMap<Integer, MapPoint> objectHolderMap = width > hieght ? getLandScapeMap() : getPortraitMap();
		for (AndroidGameObjectHolder aoh : gameObjectsList)
		{
			final MapPoint mp = objectHolderMap.get(aoh.getId());
			if (mp != null)
				mp.mapObject(aoh);
		}
	}
	
	protected abstract HashMap<Integer, MapPoint> getLandScapeMap();
	protected abstract HashMap<Integer, MapPoint> getPortraitMap();
	protected void setScreenWidth(int screenWidth)
	{
		this.screenWidth = screenWidth;
		if (getBitmapManager() != null)
			getBitmapManager().setScreenWidth(screenWidth);
	}
	
	
	

	protected void setScreenHeight(int screenHeight)
	{
		this.screenHeight = screenHeight;
		if (getBitmapManager() != null)
			getBitmapManager().setScreenHeight(screenHeight);
	}


	
	
	
	protected abstract void doPreDraw(final Canvas canvas);

	protected abstract void doPostDraw(final Canvas canvas);
	
	protected abstract void doSetup();
	
	protected abstract AndroidBitmapManager loadBitmapManager();
	
	protected abstract void screenSizeChanged(int width,  int hieght, int oldWidth, int oldHieght);
	
	public void setGameState(final int gameState)
	{
		lastGameState = this.gameState;
		this.gameState = gameState;
	}
	
	public int getGameState(){
		return gameState;
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	public ArrayList<AndroidGameObjectHolder> getGameObjectsList() {
		return gameObjectsList;
	}

	public void setGameObjectsList(ArrayList<AndroidGameObjectHolder> gameObjects) {
		this.gameObjectsList = gameObjects;
	}

	public void setAndroidThread(AndroidGameThread aThread) {
		this.androidGameThread = aThread;
	}

	public AndroidGameThread getAndroidThread() {
		return androidGameThread;
	}
	
	public RectF getDirtyRect()
	{
		// Sized to the screen at first use; work() resets it every frame.
		if (dirtyRect == null)
			dirtyRect = new RectF(0, 0, screenWidth, screenHeight);
		return dirtyRect;
	}

	protected AndroidBitmapManager getBitmapManager()
	{
		// Loads lazily when none is set, including after deserialization.
		if (bitmapManager == null)
			bitmapManager = loadBitmapManager();
		return bitmapManager;
	}

	protected void setBitmapManager(AndroidBitmapManager bitmapManager)
	{
		this.bitmapManager = bitmapManager;
	}

	public TouchHandler getTouchHandler()
	{
		return touchHandler;
	}

	public void setTouchHandler(final TouchHandler touchHandler)
	{
		this.touchHandler = touchHandler;
	}

	public void invalidateScreen()
	{
		firstRun = true;	
	}
	
	public void clearActionQueue()
	{
		synchronized (actionQueue)
		{
			actionQueue.clear();
		}
	}
}
