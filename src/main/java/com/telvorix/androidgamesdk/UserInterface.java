package com.telvorix.androidgamesdk;

/**
 * Defines a user interface objects. There are three methods and three
 * constants. These constants are used to define the layout of the User
 * Interface.
 */
public interface UserInterface {

    // These constants are used to adjust the screen images
    // based on size and dpi. The dpi scaling is important
    // because it make the buttons look consistent.
    public final static float G1_WIDTH = 320.0f;
    /**
     * Float constants keep ratios fractional: 480 / G1_WIDTH is 1.5, where integer division would
     * give 1.
     */
    public final static float G1_HEIGHT = 480.0f;
    /**
     * The reference density that goes with the 320 by 480 size above.
     */
    public final static float G1_DPI = 184.73f;

    public void update(AndroidGame masterController);

    /**
     * 
     * @param maxWidth
     *            the max x value
     * @return the x scale
     */
    public float getXscale(int maxWidth);

    /**
     * 
     * @param maxHeight
     *            the max y value
     * @return the y scale
     */
    public float getYscale(int maxHeight);
}
