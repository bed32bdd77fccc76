/*
 * Supplies blackjack bitmaps to AndroidBitmapManager by mapping a bitmap position to a drawable
 * resource and loading it as an ARGB_8888 copy. Positions 0 to 51 are the 52 cards, which also get
 * rounded corners. The named constants and 54 cover the background, chips, button pieces, border
 * and card back. getImageResource handles the named positions and sends the rest to
 * getCardResource, which a subclass can override to use another card set.
 */
package com.telvorix.blackjack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.telvorix.androidgamesdk.AndroidBitmapManager;

public class BlackJackBitmapManager extends AndroidBitmapManager {
	/**
	 * Fixed positions above the card range; the subclass reuses them, so each position names the
	 * same kind of image in every set.
	 */
	public static final int BACKGROUND = 53;
	public static final int CHIPS = 55;
	public static final int BTN_TOP = 56;
	public static final int BTN_MID = 57;
	public static final int BTN_BODR = 58;
	public static final int BTN_BODL = 59;
	public static final int BORDER = 60;

	public BlackJackBitmapManager(Context context) {
		super(context);
	}

	@Override
	protected int totalBitmaps() {
		return 128;
	}

	@Override
	protected Bitmap loadBitmap(int bitmapPos) {
		final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		final int cardImage = getImageResource(bitmapPos);

		Bitmap bitmap;

		// Only card positions get rounded corners; every other image is used as drawn.
		if (bitmapPos < 52) {
			final BitmapDrawable bd = (BitmapDrawable) getContext()
					.getResources().getDrawable(cardImage);
			// copy with isMutable false gives a new, immutable ARGB_8888 bitmap rather than the
			// drawable's own bitmap.
			Bitmap originalBitmap = bd.getBitmap().copy(bitmapConfig, false);
			bitmap = getRoundedCornerBitmap(originalBitmap);
		} else {
			final BitmapDrawable bd = (BitmapDrawable) getContext()
					.getResources().getDrawable(cardImage);
			bitmap = bd.getBitmap().copy(bitmapConfig, false);
		}

		return bitmap;
	}

	protected int getImageResource(int bitmapPos) {
		final int cardImage;
		switch (bitmapPos) {
		case BACKGROUND:
			cardImage = R.drawable.background;
			break;

		case CHIPS:
			cardImage = R.drawable.chips;
			break;

		case BTN_TOP:
			cardImage = R.drawable.btntop;
			break;

		case BTN_MID:
			cardImage = R.drawable.btncenter;
			break;

		case BTN_BODR:
			cardImage = R.drawable.btnbottomr;
			break;

		case BTN_BODL:
			cardImage = R.drawable.btnbottoml;
			break;

		case BORDER:
			cardImage = R.drawable.rightborder;
			break;

		case 54:
			cardImage = R.drawable.cardback;
			break;

		// Any position not named above, including 52 and 61 upward, goes to getCardResource. There
		// only 0 to 51 resolve, and any other value throws UnsupportedOperationException.
		default:
			cardImage = getCardResource(bitmapPos);
			break;
		}
		return cardImage;

	}

    /**
     * Hook for the card image set; this class uses the small card drawables.
     */
    protected int getCardResource(int bitmapPos) {
        return cardImageSmall(bitmapPos);
    }

    /**
     * Clips a bitmap to a rounded rectangle of radius 6. An opaque rectangle is drawn on a
     * transparent canvas, then the source is drawn with SRC_IN, which keeps source pixels only
     * where the destination is opaque, so the four corners outside the shape stay transparent.
     */
    private static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	    final int cornerRadius = 6;
		Bitmap output = Bitmap
				.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
						Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the canvas to fully transparent so the corners start empty.
		canvas.drawARGB(0, 0, 0, 0);
		// Only this color's alpha matters, because under SRC_IN the source pixels replace the
		// color.
		int colorBackground = 0xff424242;
		paint.setColor(colorBackground);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,
				paint);

		PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN);
		paint.setXfermode(porterDuffXfermode);

		// Using the same rect as source and destination copies the whole image at its own size.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Maps indexes 0 to 51 in four runs of 13. index / 13 picks the group (cs, ds, hs, ss in that
	 * order) and index % 13 + 1 gives the number in the name. For example, 27 gives group 2 and
	 * number 2, so card2hs.
	 */
	public static int cardImageSmall(int cardNumber) {
		final int cardImage;
		if (cardNumber == 0) {
			cardImage = R.drawable.card1cs;
		} else if (cardNumber == 1) {
			cardImage = R.drawable.card2cs;
		} else if (cardNumber == 2) {
			cardImage = R.drawable.card3cs;
		} else if (cardNumber == 3) {
			cardImage = R.drawable.card4cs;
		} else if (cardNumber == 4) {
			cardImage = R.drawable.card5cs;
		} else if (cardNumber == 5) {
			cardImage = R.drawable.card6cs;
		} else if (cardNumber == 6) {
			cardImage = R.drawable.card7cs;
		} else if (cardNumber == 7) {
			cardImage = R.drawable.card8cs;
		} else if (cardNumber == 8) {
			cardImage = R.drawable.card9cs;
		} else if (cardNumber == 9) {
			cardImage = R.drawable.card10cs;
		} else if (cardNumber == 10) {
			cardImage = R.drawable.card11cs;
		} else if (cardNumber == 11) {
			cardImage = R.drawable.card12cs;
		} else if (cardNumber == 12) {
			cardImage = R.drawable.card13cs;
		} else if (cardNumber == 13) {
			cardImage = R.drawable.card1ds;
		} else if (cardNumber == 14) {
			cardImage = R.drawable.card2ds;
		} else if (cardNumber == 15) {
			cardImage = R.drawable.card3ds;
		} else if (cardNumber == 16) {
			cardImage = R.drawable.card4ds;
		} else if (cardNumber == 17) {
			cardImage = R.drawable.card5ds;
		} else if (cardNumber == 18) {
			cardImage = R.drawable.card6ds;
		} else if (cardNumber == 19) {
			cardImage = R.drawable.card7ds;
		} else if (cardNumber == 20) {
			cardImage = R.drawable.card8ds;
		} else if (cardNumber == 21) {
			cardImage = R.drawable.card9ds;
		} else if (cardNumber == 22) {
			cardImage = R.drawable.card10ds;
		} else if (cardNumber == 23) {
			cardImage = R.drawable.card11ds;
		} else if (cardNumber == 24) {
			cardImage = R.drawable.card12ds;
		} else if (cardNumber == 25) {
			cardImage = R.drawable.card13ds;
		} else if (cardNumber == 26) {
			cardImage = R.drawable.card1hs;
		} else if (cardNumber == 27) {
			cardImage = R.drawable.card2hs;
		} else if (cardNumber == 28) {
			cardImage = R.drawable.card3hs;
		} else if (cardNumber == 29) {
			cardImage = R.drawable.card4hs;
		} else if (cardNumber == 30) {
			cardImage = R.drawable.card5hs;
		} else if (cardNumber == 31) {
			cardImage = R.drawable.card6hs;
		} else if (cardNumber == 32) {
			cardImage = R.drawable.card7hs;
		} else if (cardNumber == 33) {
			cardImage = R.drawable.card8hs;
		} else if (cardNumber == 34) {
			cardImage = R.drawable.card9hs;
		} else if (cardNumber == 35) {
			cardImage = R.drawable.card10hs;
		} else if (cardNumber == 36) {
			cardImage = R.drawable.card11hs;
		} else if (cardNumber == 37) {
			cardImage = R.drawable.card12hs;
		} else if (cardNumber == 38) {
			cardImage = R.drawable.card13hs;
		} else if (cardNumber == 39) {
			cardImage = R.drawable.card1ss;
		} else if (cardNumber == 40) {
			cardImage = R.drawable.card2ss;
		} else if (cardNumber == 41) {
			cardImage = R.drawable.card3ss;
		} else if (cardNumber == 42) {
			cardImage = R.drawable.card4ss;
		} else if (cardNumber == 43) {
			cardImage = R.drawable.card5ss;
		} else if (cardNumber == 44) {
			cardImage = R.drawable.card6ss;
		} else if (cardNumber == 45) {
			cardImage = R.drawable.card7ss;
		} else if (cardNumber == 46) {
			cardImage = R.drawable.card8ss;
		} else if (cardNumber == 47) {
			cardImage = R.drawable.card9ss;
		} else if (cardNumber == 48) {
			cardImage = R.drawable.card10ss;
		} else if (cardNumber == 49) {
			cardImage = R.drawable.card11ss;
		} else if (cardNumber == 50) {
			cardImage = R.drawable.card12ss;
		} else if (cardNumber == 51) {
			cardImage = R.drawable.card13ss;
		} else {
			throw new UnsupportedOperationException("Unknown Card Number");
		}
		return cardImage;
	}
}
