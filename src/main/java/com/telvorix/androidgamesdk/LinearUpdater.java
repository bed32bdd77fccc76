package com.telvorix.androidgamesdk;

import android.graphics.RectF;

/**
 * The Class LinearUpdater. This updater moves an updatable by traveling a
 * linear velocity pattern until it gets to its destination.
 */
public class LinearUpdater extends ObjectUpdater {

    private static final long serialVersionUID = -8077073433643215544L;

    /**
     * The polygon that moves around the Updatable.
     */
    private transient Polygon polygon;

    /**
     * Instantiates a new linear updater.
     *
     * @param updateObject the GameObject.
     */
    public LinearUpdater(GameObject updateObject) {
        super(updateObject);
    }

    @Override
    public RectF update(long elapsedMillis, AndroidGameObjectHolder parent) {

        // The parent is marked changed on every call, even when nothing moves.
        parent.setChanged();
        boolean updatedObject = false;
        // obtain the dirty Rectangle
        RectF dirty = getDirtyRect();
        dirty.setEmpty();
        float velX = gameObject.getVelocityX();
        float velY = gameObject.getVelocityY();

        if (velX != 0 || velY != 0) {
            updatedObject=true;
            // Velocity is per millisecond: 0.5 over 16 ms is a step of 8.
            float stepX = velX * elapsedMillis;
            float stepY = velY * elapsedMillis;
            // check moving the x
            SerializableRectF r = gameObject.getObjectRect();
            // The old bounds go in before the move so the area left behind is repainted.
            dirty.union(getPolygon(gameObject.getAngle(), r).boundingRect());
            r.offset(stepX, stepY);

            if (velX != 0) {
                float destinationX = gameObject.getDestinationX();
                // Positive once r has passed the destination in its direction of travel:
                // destination 100, velocity 0.5, left 104 gives 2, so it snaps to 100 and stops.
                float offset = (r.left - destinationX) * velX;

                if (offset > 0) {
                    // don't move past destination
                    gameObject.setVelocityX(0);
                    r.offsetTo(destinationX, r.top);
                }
            }

            if (velY != 0) {
                float destinationY = gameObject.getDestinationY();
                float offset = (r.top - destinationY) * velY;
                if (offset > 0) {
                    // don't move past destination
                    gameObject.setVelocityY(0);
                    r.offsetTo(r.left, destinationY);
                }
            }

        }

        // Rotate
        float da = gameObject.getDestinationAngle();
        float a = gameObject.getAngle();
        float distance = Math.abs(da - a);
        // Truncation to int means a gap under one degree starts no rotation.
        if ((int) distance > 0) {
            updatedObject=true;
            SerializableRectF r = gameObject.getObjectRect();
            dirty.union(getPolygon(a, r).boundingRect());
            float angularV = gameObject.getAngleVelocity();
            float rotation = angularV * elapsedMillis;

            // rotate clockwise
            if (da > a) {
                gameObject.setAngle(gameObject.getAngle() + rotation);
            }
            // rotate counter clockwise
            else if (a > da) {
                gameObject.setAngle(gameObject.getAngle() - rotation);
            }
            // Compares against the angle before this step: a 10, da 12, rotation 3 snaps to 12
            // instead of reaching 13.
            if (Math.abs(da - a) < rotation) {
                gameObject.setAngle(da);
            }
        }
        if (updatedObject) {
            // lastUpdate fires only on the update that leaves both velocities zero and the angle
            // at its destination.
            if ((gameObject.getVelocityX() == 0 && gameObject.getVelocityY() == 0)
                    && gameObject.getDestinationAngle() == gameObject.getAngle()) {
                this.lastUpdate();
            }
            SerializableRectF r2 = gameObject.getObjectRect();
            dirty.union(getPolygon(gameObject.getAngle(), r2).boundingRect());
            RectF gameDirtyRect = gameObject.getDirtyRect();
            if (gameDirtyRect != null) {
                dirty.union(gameDirtyRect);
            }
        } else {
            // Nothing moved: the object's own dirty rect is returned, and it may be null.
            dirty = gameObject.getDirtyRect();
        }
        return dirty;
    }

    /**
     * Gets the polygon measured from the rectangle of the Updatable.
     *
     * @param a the angle
     * @param r the rectangle
     * @return the polygon
     */
    protected Polygon getPolygon(float a, SerializableRectF r) {
        Polygon result;

        if (polygon == null) {
            // Cached; the field is transient, so it is rebuilt after deserialization.
            polygon = new Polygon(r, a);
            result = polygon;
        } else {
            result = polygon.update(r, a);
        }
        return result;
    }

    /**
     * this method will be called one final time when the object stops changing
     */
    private void lastUpdate() {
        // notify the object
        gameObject.lastUpdate();
    }
}
