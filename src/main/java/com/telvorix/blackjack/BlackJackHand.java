/*
 * Holds one blackjack hand's cards, newest first, and updates its HandState each time a card is
 * added. getHandValue counts each ace as 11 or 1 as needed, and add uses that value to classify
 * the hand. BlackJackGame reads the state to choose the actions it offers and sets the HandResult
 * at settlement. The game also sets the split and doubleDown flags, which change how the hand is
 * classified and paid.
 */
package com.telvorix.blackjack;

import java.util.ArrayList;
import java.util.Iterator;

public class BlackJackHand implements Iterable<BlackJackGame.Card>
{
    private static final int BLACKJACK_VALUE = 21;
    /**
     * Face card value.
     */
    private static final int FACE_CARD_VALUE = 10;
    private boolean split;
    private boolean doubleDown;
    private HandState handState = HandState.EMPTY;
    private HandResult handResult = HandResult.NONE;
    /**
     * Index 0 is always the most recently added card.
     */
    private final ArrayList<BlackJackGame.Card> cards;

    public BlackJackHand()
    {
        cards = new ArrayList<BlackJackGame.Card>();
    }

    /**
     * Clears (dumps) all cards in hand.
     */
    public void clear()
    {
        // Only the cards are removed. handState changes again on the next add, while handResult
        // and the split and doubleDown flags keep their values.
        cards.clear();
    }

    public void add(final BlackJackGame.Card drawCard)
    {
        cards.add(0, drawCard);
        // Only a two-card hand can be blackjack. Two cards also can't bust, since two aces count
        // 12, so the bust check starts at three cards; a single card is NORMAL.
        if (size() == 2)
        {
            if (getHandValue() == BLACKJACK_VALUE)
            {
                handState = HandState.BLACKJACK;
            }
            else
            {
                handState = BlackJackHand.HandState.NORMAL;
            }
        }
        else if (size() > 2 && getHandValue() > BLACKJACK_VALUE)
        {
            handState = BlackJackHand.HandState.BUST;
            // Busting also sets the result, so a busted hand shows BUST before the dealer plays.
            handResult = BlackJackHand.HandResult.BUST;
        }
        else
        {
            handState = BlackJackHand.HandState.NORMAL;
        }
    }

    /**
     * Returns true if this hand contains two cards of the same rank or two cards of rank ten or higher, false otherwise.
     *
     * @return boolean - Whether this hand can be split or not.
     */
    public boolean canSplit()
    {
        if (size() == 2)
        {
            final BlackJackGame.Card card1 = get(0);
            final BlackJackGame.Card card2 = get(1);
            // twins covers any two cards of equal rank, and pairs lets any two ten-valued cards
            // split, for example rank 10 with rank 12.
            final boolean twins = (card1.rank == card2.rank);
            final boolean pairs = (card1.rank >= FACE_CARD_VALUE && card2.rank >= FACE_CARD_VALUE);
            if (twins || pairs)
            {
                return true;
            }

        }
        return false;
    }

    /**
     * The number of cards in the hand.
     *
     * @return int
     */
    public int size()
    {
        return cards.size();
    }


    /**
     * Return the <code>Card</code> at postion i.
     *
     * @param i
     * @return {@link com.telvorix.blackjack.BlackJackGame.Card}
     */
    public BlackJackGame.Card get(final int i)
    {
        return cards.get(i);
    }



    /**
     * Remove the card at position i.
     *
     * @param i - The index of the card to remove.
     * @return the removed card
     */
    public BlackJackGame.Card remove(final int i)
    {
        return cards.remove(i);
    }

    /**
     * Return the hand as a <code>Card[]</code>
     *
     * @return {@link com.telvorix.blackjack.BlackJackGame.Card[]}
     */
    public BlackJackGame.Card[] toArray()
    {
        return cards.toArray(new BlackJackGame.Card[cards.size()]);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Iterable#iterator()
     */
    @Override
    public Iterator<BlackJackGame.Card> iterator()
    {
        return new Iterator<BlackJackGame.Card>()
        {
            private int index;

            @Override public boolean hasNext()
            {
                // Reads the live list by index, so cards added during iteration are included, and
                // next past the end throws the list's IndexOutOfBoundsException.
                return index < cards.size();
            }

            @Override public BlackJackGame.Card next()
            {
                return cards.get(index++);
            }

            @Override public void remove()
            {
                throw new UnsupportedOperationException("Remove Not Yet Implemented.");
            }
        };
    }

    public HandState getHandState()
    {
        return handState;
    }

    public HandResult getHandResult()
    {
        return handResult;
    }

    public void setHandResult(final HandResult handResult)
    {
        this.handResult = handResult;
    }

    public boolean isDoubleDown()
    {
        return doubleDown;
    }

    public void doubleDown()
    {
        doubleDown = true;
    }

    public int getHandValue()
    {
        // Each ace is first counted as 11 (1 plus 10), then 10 is taken off per ace while the
        // total is over 21. For example, ace, ace, 9 starts at 31 and drops once to 21, and ace,
        // rank 13, 5 starts at 26 and drops to 16.
        int value = 0;
        int aces = 0;
        for (BlackJackGame.Card card : cards)
        {
            if (card.rank > FACE_CARD_VALUE)
            {
                value += FACE_CARD_VALUE;
            }
            else
            {
                value += card.rank;
            }
            if (card.rank == 1)
            {
                aces++;
                value += FACE_CARD_VALUE;
            }
        }
        while (value > BLACKJACK_VALUE && aces > 0)
        {
            value -= FACE_CARD_VALUE;
            aces--;
        }
        return value;
    }

    public enum HandResult
    {
        NONE,
        BUST,
        PUSH,
        WIN,
        BLACKJACK,
        LOSE
    }

    public enum HandState
    {
        BUST,
        BLACKJACK,
        EMPTY,
        NORMAL
    }

    public boolean isSplit()
    {
        return split;
    }

    public void split()
    {
        // A split hand showing 21 with two cards counts as NORMAL, so it is paid as an ordinary
        // win rather than at the blackjack rate.
        split = true;

        if (handState == HandState.BLACKJACK)
        {
            handState = HandState.NORMAL;
        }
    }


}
