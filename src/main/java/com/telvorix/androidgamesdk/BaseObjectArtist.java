package com.telvorix.androidgamesdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The Class BaseObjectArtist. This Artist is for use with GameObjects. It is
 * intended to be a dumb artist that only draws GameObjects based on the
 * information they provide. All objects will be drawn even if they fall outside
 * the visible canvas.
 */
public class BaseObjectArtist implements Artist {

    /**
     * Cached paint is transient, so getShadePaint rebuilds it lazily after deserialization.
     */
    private static final long serialVersionUID = 1450405708428547839L;

    /**
     * This is the paint used to shade the object.
     */
    private transient Paint shadePaint;


    /**
     * Instantiates a new base object artist associated with a GameObject.
     *
     * @param gameObject the game object to draw
     */
    public BaseObjectArtist(GameObject gameObject) {
        super();
        this.gameObject = gameObject;
    }

    /**
     * This is the game object that this object artist will draw.
     */
    protected final GameObject gameObject;

    @Override
    public void draw(Canvas c, AndroidBitmapManager bitmapManager) {

        final Bitmap image = bitmapManager.get(gameObject.getImageResource());
        // draw the image, rotated around its center if needed
        final float angle = gameObject.getAngle();
        if (angle != 0) {
            // save and restore bracket the rotation so it does not carry over to whatever the
            // canvas draws next.
            c.save();
            c.rotate(angle, gameObject.getObjectRect().centerX(),
                    gameObject.getObjectRect().centerY());
            drawBitmap(c, image);
            c.restore();
        } else {
            drawBitmap(c, image);
        }

    }

    /**
     * Draw bitmap image.
     *
     * @param c     the Canvas to draw
     * @param image the image to draw
     */
    protected void drawBitmap(Canvas c, Bitmap image) {
        c.drawBitmap(image, null, gameObject.getObjectRect(), null);
        // The shade is drawn after the image and inside any rotation, so it darkens exactly the
        // drawn area.
        if (gameObject.isShaded()) {
            c.drawRect(gameObject.getObjectRect(), getShadePaint());
        }
    }

    /**
     * Gets the shade paint.
     *
     * @return the shade paint
     */
    private Paint getShadePaint() {
        if (shadePaint == null) {
            shadePaint = new Paint();
            shadePaint.setColor(Color.BLACK);
            // setAlpha must follow setColor, which also sets alpha; 100 of 255 gives roughly 39%
            // opaque black.
            shadePaint.setAlpha(100);
        }
        return shadePaint;
    }

}
