/*
 * Supplies the fixed pixel layout and font sizes for a 220×176 screen to
 * BaseBlackJackControlExtension, plus the BlackJackBitmapManagerSW2 that goes with it. Each
 * override returns one constant, so every number for this screen lives in the fields below and
 * changing a layout means changing only a field.
 */
package com.telvorix.blackjack;

import android.content.Context;

public class BlackJackSW2ControlExtension extends BaseBlackJackControlExtension {

	/**
	 * Screen size in pixels; the positions and sizes below are measured against it.
	 */
	private static final int SCREEN_WIDTH = 220;
	private static final int SCREEN_HEIGHT = 176;
	private static final int PLAYER_HAND_X = 26;
	/**
	 * Worked numbers: the player's cards span 106 to 106 + 51 = 157, and 157 + 19
	 * (INFO_BAR_HEIGHT) = 176, exactly SCREEN_HEIGHT.
	 */
	private static final int PLAYER_HAND_Y = 106;
	private static final int CARD_WIDTH = 42;
	private static final int CARD_HEIGHT = 51;
	/**
	 * A horizontal step of 19 is less than the 42-pixel card width, so consecutive cards overlap
	 * by 23 pixels.
	 */
	private static final int H_CARD_SPACING = 19;
	private static final int V_CARD_SPACING = 4;
	private static final int INFO_BAR_HEIGHT = 19;
	/**
	 * The dealer's cards span 2 to 2 + 51 = 53 vertically and start at the same x (26) as the
	 * player's.
	 */
	private static final int DEALER_HAND_Y = 2;
	private static final int DEALER_HAND_X = 26;
	private static final int BUTTON_HEIGHT = 42;
	private static final int BUTTON_WIDTH = 63;
	/**
	 * The centre button is 8 pixels taller than the side buttons (50 against 42) but has the same
	 * width.
	 */
	private static final int BUTTON_HEIGHT_CENTER = 50;
	private static final int BUTTON_WIDTH_CENTER = 63;
	private static final int FONT_SIZE_BANK = 21;
	private static final int FONT_SIZE_BUTTON_TEXT = 22;
	private static final int FONT_SIZE_VALUES = 21;
	/**
	 * These two sizes are floats while the other font sizes are ints, matching the return types of
	 * their overrides.
	 */
	private static final float FONT_SIZE_POT_TEXT = 22f;
	private static final float FONT_SIZE_BET_BUTTON_TEXT = 30f;
	/**
	 * Vertical step used instead of V_CARD_SPACING (4) when a hand is split, so split cards sit 19
	 * pixels apart.
	 */
	private static final int V_CARD_SPACING_SPLIT = 19;

	public BlackJackSW2ControlExtension(Context context, String hostAppPackageName) {
		super(context, hostAppPackageName);
	}

	@Override
	protected BlackJackBitmapManager getBitmapManager(Context context) {
		return new BlackJackBitmapManagerSW2(context);
	}

	@Override
	protected int getHeight() {
		return SCREEN_HEIGHT;
	}

	@Override
	protected int getWidth() {
		return SCREEN_WIDTH;
	}

	@Override
	protected int getPlayerHandX() {
		return PLAYER_HAND_X;
	}

	@Override
	protected int getPlayerHandY() {
		return PLAYER_HAND_Y;
	}

	@Override
	protected int getCardWidth() {
		return CARD_WIDTH;
	}

	@Override
	protected int getCardHeight() {
		return CARD_HEIGHT;
	}

	@Override
	protected int getInfoBarHeight() {
		return INFO_BAR_HEIGHT;
	}

	@Override
	protected int gethCardSpacing() {
		return H_CARD_SPACING;
	}

	@Override
	protected int getvCardSpacing() {
		return V_CARD_SPACING;
	}

	@Override
	protected int getDealerHandY() {
		return DEALER_HAND_Y;
	}

	@Override
	protected int getDealerHandX() {
		return DEALER_HAND_X;
	}

	@Override
	protected int getButtonHeight() {
		return BUTTON_HEIGHT;
	}

	@Override
	protected int getButtonWidth() {
		return BUTTON_WIDTH;
	}

	@Override
	protected int getButtonHeightCenter() {
		return BUTTON_HEIGHT_CENTER;
	}

	@Override
	protected int getButtonWidthCenter() {
		return BUTTON_WIDTH_CENTER;
	}

	@Override
	protected int getFontSizeBank() {
		return FONT_SIZE_BANK;
	}

	@Override
	protected int getFontSizeButtonText() {
		return FONT_SIZE_BUTTON_TEXT;
	}

	@Override
	protected int getFontSizeValues() {
		return FONT_SIZE_VALUES;
	}

	@Override
	protected float getFontSizePotText() {
		return FONT_SIZE_POT_TEXT;
	}

	@Override
	protected float getFontSizeBetButtonText() {
		return FONT_SIZE_BET_BUTTON_TEXT;
	}

	@Override
	protected int getvCardSpacingSplit() {
		return V_CARD_SPACING_SPLIT;
	}	

}
