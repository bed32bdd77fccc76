/*
 * Tests Deck, FloatingPile, AndroidCard and Card. deckOf fills deck 1 with 20 by 30 cards whose
 * values run from 0 to n − 1. The tests cover dealing and the animated travel of the dealt card, a
 * pile that moves to the card taken from it, and the rank, suit and group-bit queries on cards.
 */
package com.telvorix.androidgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/** Decks, piles and cards. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private static Deck deckOf(int cards) {
        final Deck deck = new Deck(1);
        for (int card = 0; card < cards; card++) {
            // Builds 20 by 30 cards at (0, 0), with value card, one by one.
            deck.add(new AndroidCard(0, 0, card, 20, 30), null);
        }
        return deck;
    }

    @Test
    public void aDeckDealsItsTopCardWhichTravelsToTheOtherDeck() {
        final Deck deck = deckOf(52);
        deck.shuffle();
        // Shuffling keeps all 52 distinct cards.
        assertEquals(52, new HashSet<Object>(deck.getObjectList()).size());
        final Deck hand = new Deck(2);
        hand.setXpos(100);
        // The top card is the last one, index 51; dealing returns it and puts it at index 0 of the
        // other deck.
        final AndroidGameObject top = deck.get(51);
        assertSame(top, deck.deal(hand));
        int left = 0;
        for (AndroidGameObject ignored : deck) {
            left++;
        }
        assertEquals(51, left);
        assertSame(top, hand.get(0));
        assertFalse(hand.isSettled());
        // The dealt card moves until settled, in 16 ms frames capped at 200, which is 3.2 s.
        for (int frame = 0; frame < 200 && !hand.isSettled(); frame++) {
            hand.update(16);
        }
        assertTrue(hand.isSettled());
        // An empty deck deals null.
        assertNull(new Deck(3).deal(hand));
    }

    @Test
    public void aFloatingPileMovesToTheCardTakenFromIt() {
        final FloatingPile pile = new FloatingPile(1);
        final AndroidGameObject card = new AndroidCard(0, 0, 5, 20, 30);
        pile.add(card, null);
        card.place(40, 60);
        // Removing the card moves the pile to the card's position, (40, 60), and leaves the pile
        // empty.
        pile.remove(card);
        assertEquals(40, pile.xPos);
        assertEquals(60, pile.yPos);
        assertTrue(pile.isEmpty());
    }

    @Test
    public void cardsKnowTheirRankSuitAndGroups() {
        final AndroidCard card = new AndroidCard(0, 0, 27, 20, 30);
        assertEquals(2, card.getRank());
        assertEquals(2, card.getSuit());
        assertTrue(card.equalsCard(card.copy()));
        assertEquals(AndroidCard.WILD, new AndroidCard(0, 0, AndroidCard.WILD, 20, 30).getRank());
        final Card grouped = new Card(2, 2);
        // 0b1011 has bits 1, 2 and 8 set, so there are three groups. Index 1 gives the second set
        // bit, 2, and the out-of-range index 5 gives the last set bit, 8.
        grouped.group = 0b1011;
        assertEquals(3, grouped.countGroups());
        assertEquals(2, grouped.getGroup(1));
        assertEquals(8, grouped.getGroup(5)); // out of range: the last set bit
    }
}
