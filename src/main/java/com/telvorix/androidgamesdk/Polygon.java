package com.telvorix.androidgamesdk;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The Class Polygon.
 */
public class Polygon {

    /**
     * The sides.
     */
    private final int polySides = 4;

    /**
     * The starting rect.
     */
    private RectF startingRect;

    /**
     * The bounds that boundingRect returns.
     */
    private final RectF bounds = new RectF();

    /**
     * The float array for map points.
     */
    private float[] polyMap;

    /**
     * The matrix.
     */
    private Matrix matrix;

    /**
     * The x coordinates.
     */
    private int[] polyX;

    /**
     * The y coordinates.
     */
    private int[] polyY;

    /**
     * Instantiates a new polygon.
     *
     * @param rect   the starting rect
     * @param degree the degree
     */
    public Polygon(RectF rect, float degree) {
        // A copy, so later changes to the caller's rect leave this one alone.
        startingRect = new RectF(rect);
        polyMap = new float[8];
        matrix = new Matrix();
        polyX = new int[polySides];
        polyY = new int[polySides];
        setBoundsAndAngle(rect, degree);
    }

    /**
     * Sets the bounds and angle.
     *
     * @param rect    the rectangle
     * @param degrees the degrees
     */
    protected void setBoundsAndAngle(RectF rect, float degrees) {
        if (degrees < 0) {
            // Negative angles map into 0-360: -30 becomes 330, the same rotation.
            degrees = 360 + degrees;
        }
        float right = rect.right;
        float left = rect.left;
        float top = rect.top;
        float bottom = rect.bottom;
        // Rotates about the rect's centre: 0,0,100,50 turns about (50, 25).
        matrix.setRotate(degrees, left + rect.width() / 2, top + rect.height() / 2);
        // Corners as x,y pairs in order top-right, top-left, bottom-left, bottom-right; contains
        // needs this cyclic order.
        polyMap[0] = right;
        polyMap[1] = top;
        polyMap[2] = left;
        polyMap[3] = top;
        polyMap[4] = left;
        polyMap[5] = bottom;
        polyMap[6] = right;
        polyMap[7] = bottom;
        matrix.mapPoints(polyMap);
        polyX[0] = (int) polyMap[0];
        polyX[1] = (int) polyMap[2];
        polyX[2] = (int) polyMap[4];
        polyX[3] = (int) polyMap[6];
        polyY[0] = (int) polyMap[1];
        polyY[1] = (int) polyMap[3];
        polyY[2] = (int) polyMap[5];
        polyY[3] = (int) polyMap[7];
    }

    /**
     * Update coordinates.
     *
     * @param rect  the rect
     * @param angle the angle
     * @return this polygon
     */
    public Polygon update(RectF rect, float angle) {
        startingRect.set(rect);
        setBoundsAndAngle(rect, angle);
        return this;
    }

    /**
     * Contains.
     *
     * @param x the x
     * @param y the y
     * @return true, if successful
     */
    public boolean contains(float x, float y) {
        int i, j;
        boolean c = false;
        // Even-odd ray test: each edge crossing the line at y left of x flips c. j starts at the
        // last vertex so the closing edge counts.
        for (i = 0, j = polySides - 1; i < polySides; j = i++) {
            if (((polyY[i] < y) && (polyY[j] >= y)) || ((polyY[j] < y) && (polyY[i] >= y))) {
                // The crossing test above ensures polyY[i] and polyY[j] differ, so this never
                // divides by zero.
                if ((polyX[i] + (y - polyY[i]) / (polyY[j] - polyY[i]) * (polyX[j] - polyX[i])) < x) {
                    c = !c;
                }
            }
        }
        return c;
    }

    /**
     * Bounding rectangle.
     *
     * @return the android rect
     */
    public RectF boundingRect() {
        bounds.set(startingRect);
        for (int i = 0; i < polySides; ++i) {
            bounds.union(polyX[i], polyY[i]);
        }
        // grow the right and bottom edges by two pixels
        bounds.union(bounds.left + 2f, bounds.top + 2f, bounds.right + 2f,
                bounds.bottom + 2f);
        // Returns an internal rect, measured again from the starting rect on each call.
        return bounds;
    }

}
