package com.telvorix.androidgamesdk;

/*
 * Implements a Card as a rank and a suit and an association expressed
 * as a bit mask called group.
 */
public class Card {

    public int group;

    public int rank;

    public int savedGroup;

    public int bestGroup;

    public int suit;

    public Card(int r, int s) {
        super();
        rank = r;
        suit = s;
    }

    /*
     * Get a group bit by index; returns the last set group bit if the index
     * is out of range.
     */
    public int getGroup(int index) {
        int result = 0;
        int count = 0;
        // Only the seven bits 1 through 64 are scanned; higher bits of group never count here.
        for (int i = 1; i <= 64; i *= 2) {
            if ((group & i) == i) {
                result = i;
                if (count == index) {
                    return result;
                }
                ++count;
            }
        }
        // An out-of-range index returns the last set bit seen, or 0 when none of the seven is set.
        return result;
    }

    @Override
    public String toString() {
        return "Rank " + Integer.toString(rank) + " Suit "
                + Integer.toString(suit) + " Group "
                + Integer.toBinaryString(group) + " Group count "
                + Integer.toString(countGroups());
    }

    /*
     * Returns the number of groups, i.e. the number of bits set in group.
     */
    public int countGroups() {
        int stash = group;
        int count = 0;
        // clear the lowest set bit each pass
        while (stash != 0) {
            // Clears the lowest set bit: 0b1011 -> 0b1010 -> 0b1000 -> 0 counts 3. All 32 bits
            // count here.
            stash &= stash - 1;
            count++;
        }
        return count;
    }

}
