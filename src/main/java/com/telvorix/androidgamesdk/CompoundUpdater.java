package com.telvorix.androidgamesdk;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The Class CompoundUpdater. This is a composite class of other Updater classes.
 * This animates an Updatable object in more than one way.
 */
public class CompoundUpdater extends ObjectUpdater {

    private static final long serialVersionUID = -262106465137359082L;

    private final ArrayList<Updates> updaters;

    public CompoundUpdater(GameObject gameObject) {
        super(gameObject);
        updaters = new ArrayList<Updates>();
    }


    @Override
    public RectF update(long elapsedMillis, AndroidGameObjectHolder parent) {
        // The same dirty rect is reused on every call, so a caller must not keep it past the next
        // update.
        RectF dirty = getDirtyRect();
        dirty.setEmpty();
        for (int index = 0, size = updaters.size(); index < size; ++index) {
            Updates u = updaters.get(index);
            RectF update = u.update(elapsedMillis, parent);
            if (update != null) {
                // union into an empty rect takes the other rect as is, so starting empty is
                // correct.
                dirty.union(update);
            }
        }
        if (dirty.isEmpty()) {
            // Null, not an empty rect, tells the caller nothing changed.
            dirty = null;
        }
        return dirty;
    }

    /**
     * Adds an Updater class.
     *
     * @param u the updater
     */
    public void addUpdater(Updates u) {
        updaters.add(u);
    }

    /**
     * Removes the specified Updater class.
     *
     * @param u the updater
     */
    public void removeUpdater(Updates u) {
        updaters.remove(u);
    }

    /**
     * Removes the Updater class at the specified index.
     *
     * @param index the index
     */
    public void removeUpdater(int index) {
        updaters.remove(index);
    }

}
