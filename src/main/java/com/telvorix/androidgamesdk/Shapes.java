/*
 * Builds android.graphics.Path outlines for four card suits and a spark, each drawn on a small
 * fixed grid and then scaled by size. makeShape maps the int constants to the builders, and every
 * builder ends by calling resize, which applies one uniform Matrix scale. The suits sit near the
 * origin (the diamond spans 0..8 by 0..10), while the spark is centred at (20,20).
 */
package com.telvorix.androidgamesdk;

import android.graphics.Matrix;
import android.graphics.Path;

public class Shapes {

    public static final int SPARK = 0;
    public static final int HEART = 1;
    public static final int DIAMOND = 2;
    public static final int CLUB = 3;
    public static final int SPADE = 4;
    
    public static Path makeShape(int shape, int size) {
	Path path = new Path();

	// A shape value that matches no constant falls through the switch, and the empty Path created
	// above is returned.
	switch (shape) {
	case SPARK:
	    path = spark(size);
	    break;
	case HEART:
	    path = heart(size);
	    break;
	case DIAMOND:
	    path = diamond(size);
	    break;
	case CLUB:
	    path = club(size);
	    break;
	case SPADE:
	    path = spade(size);
	    break;
	}

	return path;
    }

    private static Path spade(int size) {
	Path path = new Path();
	path.addCircle(1, 5, 2, Path.Direction.CW);
	path.addCircle(5, 5, 2, Path.Direction.CW);
	path.moveTo(3, 0);
	path.lineTo(6, 3.5f);
	path.lineTo(0, 3.5f);
	path.lineTo(3, 0);

	path.addRect(2, 2, 4, 9, Path.Direction.CW);
	resize(size, path);

	return path;
    }

    private static Path club(int size) {
	Path path = new Path();
	path.addCircle(3, 2, 2, Path.Direction.CW);
	path.addCircle(1, 5, 2, Path.Direction.CW);
	path.addCircle(5, 5, 2, Path.Direction.CW);
	path.addRect(2, 2, 4, 9, Path.Direction.CW);
	resize(size, path);

	return path;

    }

    public static Path diamond(int size) {
	Path path = new Path();
	path.moveTo(4, 0);
	path.lineTo(8, 5);
	path.lineTo(4, 10);
	path.lineTo(0, 5);
	path.lineTo(4, 0);

	resize(size, path);

	return path;
    }

    public static Path heart(int size) {
	Path path = new Path();
	path.addCircle(2, 2, 2, Path.Direction.CW);
	path.addCircle(6, 2, 2, Path.Direction.CW);
	path.moveTo(0, 2.5f);
	path.lineTo(8, 2.5f);
	path.lineTo(4, 7);
	path.lineTo(0, 2.5f);
	resize(size, path);

	return path;
    }

    /**
     * The arms run 6 units each side of (20,20), so size 3 moves the centre to (60,60) with arms
     * from 42 to 78.
     */
    public static Path spark(int size) {
	Path path = new Path();
	path.addCircle(20, 20, 2, Path.Direction.CW);
	path.moveTo(14, 20);
	path.lineTo(26, 20);

	path.moveTo(20, 14);
	path.lineTo(20, 26);

	resize(size, path);

	return path;
    }

    private static void resize(int size, Path path) {
	// A size of 1 or less, including zero and negatives, leaves the unit coordinates unchanged;
	// size 10 stretches the diamond to 0..80 by 0..100.
	if (size > 1) {
	    Matrix m = new Matrix();
	    m.setScale(size, size);
	    path.transform(m);
	}
    }
}
