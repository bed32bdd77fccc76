/*
 * Variant of BlackJackBitmapManager that loads the sw2_ drawable set instead of the default one.
 * It keeps the same position layout and inherits loadBitmap, which calls these overrides. Card
 * positions 0 to 51 therefore still get rounded corners, and the other images are copied as they
 * are.
 */
package com.telvorix.blackjack;

import android.content.Context;

public class BlackJackBitmapManagerSW2 extends BlackJackBitmapManager {
	

	public BlackJackBitmapManagerSW2(Context context) {
		super(context);
	}

	/**
	 * Same position table as the parent but with sw2_ resources; 54 is again the card back.
	 */
	protected int getImageResource(int bitmapPos) {
		final int cardImage;
		switch (bitmapPos) {
		case BACKGROUND:
			cardImage = R.drawable.sw2_background;
			break;

		case CHIPS:
			cardImage = R.drawable.sw2_chips;
			break;

		case BTN_TOP:
			cardImage = R.drawable.sw2_btntop;
			break;

		case BTN_MID:
			cardImage = R.drawable.sw2_btncenter;
			break;

		case BTN_BODR:
			cardImage = R.drawable.sw2_btnbottomr;
			break;

		case BTN_BODL:
			cardImage = R.drawable.sw2_btnbottoml;
			break;

		case BORDER:
			cardImage = R.drawable.sw2_rightborder;
			break;

		case 54:
			cardImage = R.drawable.sw2_cardback;
			break;

		default:
			// Unnamed positions go to the overridden getCardResource, so card images come from
			// sw2_Image.
			cardImage = getCardResource(bitmapPos);
			break;
		}
		return cardImage;
	}
	
    /**
     * Points card lookups at the sw2_ card set in place of cardImageSmall.
     */
    protected int getCardResource(int bitmapPos) {
        return sw2_Image(bitmapPos);
    }
    
    /**
     * Uses the same index layout as cardImageSmall: 13 per group in the order cs, ds, hs, ss. For
     * example, 40 gives 40 / 13 = 3 and 40 % 13 + 1 = 2, so sw2_2ss. Indexes outside 0 to 51 throw
     * UnsupportedOperationException.
     */
    public static int sw2_Image(int cardNumber) {
        final int cardImage;
        if (cardNumber == 0) {
            cardImage = R.drawable.sw2_1cs;
        } else if (cardNumber == 1) {
            cardImage = R.drawable.sw2_2cs;
        } else if (cardNumber == 2) {
            cardImage = R.drawable.sw2_3cs;
        } else if (cardNumber == 3) {
            cardImage = R.drawable.sw2_4cs;
        } else if (cardNumber == 4) {
            cardImage = R.drawable.sw2_5cs;
        } else if (cardNumber == 5) {
            cardImage = R.drawable.sw2_6cs;
        } else if (cardNumber == 6) {
            cardImage = R.drawable.sw2_7cs;
        } else if (cardNumber == 7) {
            cardImage = R.drawable.sw2_8cs;
        } else if (cardNumber == 8) {
            cardImage = R.drawable.sw2_9cs;
        } else if (cardNumber == 9) {
            cardImage = R.drawable.sw2_10cs;
        } else if (cardNumber == 10) {
            cardImage = R.drawable.sw2_11cs;
        } else if (cardNumber == 11) {
            cardImage = R.drawable.sw2_12cs;
        } else if (cardNumber == 12) {
            cardImage = R.drawable.sw2_13cs;
        } else if (cardNumber == 13) {
            cardImage = R.drawable.sw2_1ds;
        } else if (cardNumber == 14) {
            cardImage = R.drawable.sw2_2ds;
        } else if (cardNumber == 15) {
            cardImage = R.drawable.sw2_3ds;
        } else if (cardNumber == 16) {
            cardImage = R.drawable.sw2_4ds;
        } else if (cardNumber == 17) {
            cardImage = R.drawable.sw2_5ds;
        } else if (cardNumber == 18) {
            cardImage = R.drawable.sw2_6ds;
        } else if (cardNumber == 19) {
            cardImage = R.drawable.sw2_7ds;
        } else if (cardNumber == 20) {
            cardImage = R.drawable.sw2_8ds;
        } else if (cardNumber == 21) {
            cardImage = R.drawable.sw2_9ds;
        } else if (cardNumber == 22) {
            cardImage = R.drawable.sw2_10ds;
        } else if (cardNumber == 23) {
            cardImage = R.drawable.sw2_11ds;
        } else if (cardNumber == 24) {
            cardImage = R.drawable.sw2_12ds;
        } else if (cardNumber == 25) {
            cardImage = R.drawable.sw2_13ds;
        } else if (cardNumber == 26) {
            cardImage = R.drawable.sw2_1hs;
        } else if (cardNumber == 27) {
            cardImage = R.drawable.sw2_2hs;
        } else if (cardNumber == 28) {
            cardImage = R.drawable.sw2_3hs;
        } else if (cardNumber == 29) {
            cardImage = R.drawable.sw2_4hs;
        } else if (cardNumber == 30) {
            cardImage = R.drawable.sw2_5hs;
        } else if (cardNumber == 31) {
            cardImage = R.drawable.sw2_6hs;
        } else if (cardNumber == 32) {
            cardImage = R.drawable.sw2_7hs;
        } else if (cardNumber == 33) {
            cardImage = R.drawable.sw2_8hs;
        } else if (cardNumber == 34) {
            cardImage = R.drawable.sw2_9hs;
        } else if (cardNumber == 35) {
            cardImage = R.drawable.sw2_10hs;
        } else if (cardNumber == 36) {
            cardImage = R.drawable.sw2_11hs;
        } else if (cardNumber == 37) {
            cardImage = R.drawable.sw2_12hs;
        } else if (cardNumber == 38) {
            cardImage = R.drawable.sw2_13hs;
        } else if (cardNumber == 39) {
            cardImage = R.drawable.sw2_1ss;
        } else if (cardNumber == 40) {
            cardImage = R.drawable.sw2_2ss;
        } else if (cardNumber == 41) {
            cardImage = R.drawable.sw2_3ss;
        } else if (cardNumber == 42) {
            cardImage = R.drawable.sw2_4ss;
        } else if (cardNumber == 43) {
            cardImage = R.drawable.sw2_5ss;
        } else if (cardNumber == 44) {
            cardImage = R.drawable.sw2_6ss;
        } else if (cardNumber == 45) {
            cardImage = R.drawable.sw2_7ss;
        } else if (cardNumber == 46) {
            cardImage = R.drawable.sw2_8ss;
        } else if (cardNumber == 47) {
            cardImage = R.drawable.sw2_9ss;
        } else if (cardNumber == 48) {
            cardImage = R.drawable.sw2_10ss;
        } else if (cardNumber == 49) {
            cardImage = R.drawable.sw2_11ss;
        } else if (cardNumber == 50) {
            cardImage = R.drawable.sw2_12ss;
        } else if (cardNumber == 51) {
            cardImage = R.drawable.sw2_13ss;
        } else{
            throw new UnsupportedOperationException("Unknown Card Number");
        }
        return cardImage;
    }

}
