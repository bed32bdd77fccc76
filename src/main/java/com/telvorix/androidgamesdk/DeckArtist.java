package com.telvorix.androidgamesdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * This class draws a deck.
 */
public class DeckArtist implements Artist {
    /**
     * This is the paint used to draw counts.
     */
    private transient Paint textPaint;
    private static final long serialVersionUID = 8610539434629861820L;
    private final Deck deck;
    private final Artist examinationArtist;

    /**
     * Instantiates a new deck artist.
     */
    public DeckArtist(Deck deck) {
        this.deck = deck;
        // Built once around the same deck; used only in examination mode.
        this.examinationArtist = new BaseGameArtist(this.deck);
    }

    /*
     * Draws the face down deck.
     */
    @Override
    public void draw(Canvas c, AndroidBitmapManager bitmapManager) {
        // Examination mode replaces all normal drawing: no cards in motion, deck image or count.
        if (deck.exainationMode) {
            drawExaminationMode(c, bitmapManager);
        } else {
            // Order matters: cards in motion first, then the deck image over them, then the count
            // on top.
            drawCards(c, bitmapManager, deck);
            drawSpace(c, bitmapManager, deck);
            drawCount(c, deck);
        }

    }

    /**
     * Draws the deck in examination mode.
     */
    protected void drawExaminationMode(Canvas c, AndroidBitmapManager bitmapManager) {
        examinationArtist.draw(c, bitmapManager);
    }

    /**
     * Draws the cards that are not settled on the deck position.
     */
    protected void drawCards(Canvas c, AndroidBitmapManager bitmapManager, Deck d) {
        // iterate this way so cards on top are above the rest
        for (int i = d.size - 1; i >= 0; i--) {
            AndroidGameObject o = d.getObjectList().get(i);
            // don't draw cards that are resting on the deck
            if (o.objectRect.top != d.yPos || o.objectRect.left != d.xPos) {
                o.getObjectArtist().draw(c, bitmapManager);
            }
        }
    }

    /**
     * Draws the number of cards in the middle of the deck.
     */
    protected void drawCount(Canvas c, Deck d) {
        if (d.showCount) {
            // Align.CENTER centres the text on x; y is the baseline, so the digits sit above the
            // middle. Width 80, height 100 at (0,0) gives x 40, baseline 50.
            c.drawText(Integer.toString(d.size), d.xPos + d.getWidth() / 2, d.yPos
                    + d.getHeight() / 2, getTextPaint());
        }
    }

    /**
     * Draws a single image over the deck space when it holds cards.
     */
    protected void drawSpace(Canvas c, AndroidBitmapManager bitmapManager, Deck d) {
        if (d.size > 0) {
            // Drawn only when the deck holds a card; an empty deck leaves its space undrawn.
            final Bitmap blankCard = bitmapManager.get(54);
            c.drawBitmap(blankCard, null, d.getHolderRect(), null);
        }
    }

    /**
     * Gets the text paint.
     *
     * @return the text paint
     */
    public Paint getTextPaint() {
        if (textPaint == null) {
            // Integer division before the float conversion: width 71 gives size 35. The paint is
            // cached, so later width changes do not resize the text.
            float textSize = deck.getWidth() / 2;
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setShadowLayer(2f, 1, 1, Color.BLACK);
            textPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD_ITALIC));
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        return textPaint;
    }
}
