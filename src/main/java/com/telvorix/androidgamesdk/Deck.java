package com.telvorix.androidgamesdk;

import android.graphics.Rect;

import java.util.Collections;

/*
 * Implements a special pile of Cards.
 */
public class Deck extends AndroidGameObjectHolder {

    private static final long serialVersionUID = -3509899477482946899L;
    /**
     * Read directly by DeckArtist; when true the deck is drawn by its examination artist instead
     * of as a stack.
     */
    protected boolean exainationMode;
    boolean showCount;
    /**
     * This is the rectangle that bounds the deck's space.
     */
    private transient Rect holderRect;
    /**
     * Instantiates a new deck.
     *
     * @param itemNo the item no
     */
    public Deck(int itemNo) {
        super(itemNo);
        setGameArtist(new DeckArtist(this));
    }

    /*
     * Add a card to the top of a deck at its xPos and yPos.
     */
    @Override
    public AndroidGameObject add(AndroidGameObject r, AndroidGameObject before) {
        AndroidGameObject result = null;
        if (r != null) {
            // Every card is sent to the deck's position with a destination angle of 0 and always
            // goes on top; before is not used. A null card returns null.
            r.move(xPos, yPos);
            r.setDstAngle(0);
            result = super.add(r, null);
        }
        return result;
    }

    /**
     * Shuffle.
     */
    public void shuffle() {
        Collections.shuffle(getObjectList());
    }

    /**
     * Sets the exainationMode mode.
     *
     * @param exainationMode the new exainationMode mode
     */
    public void setExainationMode(boolean exainationMode) {
        this.exainationMode = exainationMode;
    }

    /**
     * Deal to another deck.
     *
     * @param deck the deck
     * @return the android game object
     */
    public AndroidGameObject deal(Deck deck) {
        AndroidGameObject result = null;
        int size = getObjectList().size();
        if (size > 0) {
            // The last list element is the top card. It is taken straight from the list, so an
            // override of remove is not called; setChanged refreshes the cached size.
            result = getObjectList().remove(size - 1);
            setChanged();
            deck.add(result, null);
        }
        return result;
    }

    /**
     * Checks whether every card sits at the deck's position.
     *
     * @return true, if the deck is settled
     */
    public boolean isSettled() {
        boolean result = true;
        for (AndroidGameObject go : getObjectList()) {
            // Exact comparison: settled only when every card's rect sits at the deck's origin. An
            // empty deck counts as settled.
            if (go.objectRect.left != xPos || go.objectRect.top != yPos) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Sets whether the card count is drawn on the deck.
     *
     * @param showCount the count to set
     */
    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public boolean isShowCount() {
        return showCount;
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        // holderRect caches the bounds; each bounds setter clears it so getHolderRect rebuilds
        // from the new values.
        holderRect = null;
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        holderRect = null;
    }

    @Override
    public void setXpos(int xPos) {
        super.setXpos(xPos);
        holderRect = null;
    }

    @Override
    public void setYpos(int yPos) {
        super.setYpos(yPos);
        holderRect = null;
    }

    /**
     * gets the Rectangle that is bounding the Deck. This determines the size
     * and position of the Deck space.
     *
     * @return the holder rect
     */
    public Rect getHolderRect() {
        if (holderRect == null) {
            // E.g. xPos 10, yPos 20, width 70, height 100 gives Rect(10, 20, 80, 120).
            holderRect = new Rect(xPos, yPos, xPos + getWidth(), yPos
                    + getHeight());
        }
        return holderRect;
    }
}
