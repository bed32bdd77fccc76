/*
 * A Deck that draws its own cards straight from their bitmaps over a rounded shadow. Each update
 * moves the shadow to follow the first card in the list and widens the returned dirty area to
 * cover it. setWidth sets the shadow offset and dirty margin, and remove moves the pile's origin
 * to where the removed card sits.
 */
package com.telvorix.androidgamesdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The Class FloatingPile.
 */
public class FloatingPile extends Deck {

    private static final long serialVersionUID = -4845575243204130477L;
    /**
     * This is the Rectangle that is shown as a shadow to the rectangle under it.
     */
    private final SerializableRectF rectShadow = new SerializableRectF(0, 0, 0, 0);
    /**
     * This is the offset of the shadow.
     */
    private int shadowOffset;
    /**
     * This is the paint used for the shadow.
     */
    private transient Paint shadowPaint;

    public FloatingPile(int itemNo) {
        super(itemNo);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        // The shadow offset is a tenth of the width, and five times that becomes the dirty margin;
        // width 80 gives offset 8 and margin 40.
        shadowOffset = (int) (width * 0.1f);
        setDirtyMargin(shadowOffset * 5);
    }

    @Override
    public void draw(Canvas c, AndroidBitmapManager bitmapManager) {
        // An empty pile draws nothing, not even its shadow; the shadow is drawn first so the cards
        // cover it.
        if (size() > 0) {
            c.drawRoundRect(rectShadow, 5, 5, getShadowPaint());
            // Walks down from the last index, so index 0 is painted last and lies over the rest;
            // bitmaps are drawn directly, with no rotation or shading from the cards' own artists.
            for (int index = size - 1; index >= 0; --index) {
                AndroidGameObject a = getObjectList().get(index);
                Bitmap image = bitmapManager.get(a.getImageResource());
                c.drawBitmap(image, null, a.objectRect, null);
            }
        }
    }

    /**
     * Gets the shadow paint.
     *
     * @return the shadow paint
     */
    protected Paint getShadowPaint() {
        // Built lazily because the field is transient and is null after deserialization; it uses
        // the default colour at alpha 150.
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setAlpha(150);
        }
        return shadowPaint;
    }

    @Override
    public AndroidGameObject remove(AndroidGameObject r) {
        // The pile's origin becomes the removed card's top-left, truncated to int; r must not be
        // null.
        xPos = (int) r.getObjectRect().left;
        yPos = (int) r.getObjectRect().top;
        return super.remove(r);
    }

    @Override
    public RectF update(long elapsedMillis) {
        RectF result = super.update(elapsedMillis);
        if (size() > 0) {
            // The shadow copies the first card's rectangle shifted right and down by shadowOffset.
            SerializableRectF r = getObjectList().get(0).getObjectRect();
            rectShadow.set(r.left, r.top, r.right, r.bottom);
            rectShadow.offset(shadowOffset, shadowOffset);
            // The shadow bounds grow one pixel on each side to cover int truncation; super.update
            // must return a non-null rect here.
            result.union((int) rectShadow.left - 1, (int) rectShadow.top - 1, (int) rectShadow.right + 1,
                    (int) rectShadow.bottom + 1);
        }
        return result;
    }
}
