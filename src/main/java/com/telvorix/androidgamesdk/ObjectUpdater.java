package com.telvorix.androidgamesdk;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * Base class for updaters that animate a GameObject.
 */
public abstract class ObjectUpdater implements Updates, Serializable {

    private static final long serialVersionUID = 2973067205022462977L;

    /**
     * The gameObject.
     */
    protected GameObject gameObject;

    /**
     * This is a class for holding a rectangle that encapsulated all changes for the Updater.
     */
    private transient RectF dirtyRect = new RectF();

    /**
     * Instantiates a new updater.
     *
     * @param updateObject the GameObject.
     */
    public ObjectUpdater(GameObject updateObject) {
        gameObject = updateObject;
    }

    /**
     * Gets the dirty Rectangle.
     *
     * @return the dirty rectangle
     */
    protected RectF getDirtyRect() {
        // The field is transient and its initializer does not run on deserialization, so it can be
        // null here. One rect is reused by every update.
        if (dirtyRect == null) {
            dirtyRect = new RectF();
        }
        return dirtyRect;
    }
}
