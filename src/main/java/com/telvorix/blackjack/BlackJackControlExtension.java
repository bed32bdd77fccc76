/*
 * Supplies layout sizes, font sizes and the bitmap manager for a 128 by 128 extension screen to
 * BaseBlackJackControlExtension. Each override returns one constant, so every hand position, card
 * and button size and font size the base class asks for comes from here. getBitmapManager chooses
 * the default card images rather than the sw2_ set.
 */
package com.telvorix.blackjack;

import android.content.Context;

public class BlackJackControlExtension extends BaseBlackJackControlExtension {

    /** Width of extension screen. */
    private static final int SCREEN_WIDTH = 128;

    /** Height of extension screen. */
    private static final int SCREEN_HEIGHT = 128;

    /**
     * Positions and sizes below share the units of SCREEN_WIDTH and SCREEN_HEIGHT.
     */
    private static final int INFO_BAR_HEIGHT = 14;

    /**
     * Player and dealer hands share x 18; the dealer row starts at y 1 and the player row at y 77.
     */
    private static final int PLAYER_HAND_X = 18;

    private static final int PLAYER_HAND_Y = 77;

    private static final int CARD_WIDTH = 28;

    private static final int CARD_HEIGHT = 37;

    private static final int H_CARD_SPACING = 15;

    private static final int V_CARD_SPACING = 2;

    /**
     * Vertical spacing returned by getvCardSpacingSplit, 13 against the 2 of V_CARD_SPACING.
     */
    private static final int V_CARD_SPACING_SPLIT = 13;

    private static final int DEALER_HAND_X = 18;

    private static final int DEALER_HAND_Y = 1;

    private static final int BUTTON_HEIGHT = 31;

    private static final int BUTTON_WIDTH = 44;

    /**
     * The center button is 43 by 43, while the other buttons are 44 wide and 31 high.
     */
    private static final int BUTTON_HEIGHT_CENTER = 43;

    private static final int BUTTON_WIDTH_CENTER = 43;

    private static final int FONT_SIZE_BANK = 15;

    private static final int FONT_SIZE_BUTTON_TEXT = 18;

    private static final int FONT_SIZE_VALUES = 16;

    /**
     * The pot and bet button text sizes are floats while the other font sizes are ints, matching
     * the return types of their getters.
     */
    private static final float FONT_SIZE_POT_TEXT = 16;

    private static final float FONT_SIZE_BET_BUTTON_TEXT = 30;

    /**
     * Create the extension.
     * 
     * @param context
     *            The context.
     * @param hostAppPackageName
     *            Package name of host application.
     */
    public BlackJackControlExtension(final Context context,
            final String hostAppPackageName) {
        super(context, hostAppPackageName);
    }

    @Override
    protected BlackJackBitmapManager getBitmapManager(Context context) {
        // Builds a new default-set manager on every call rather than caching one.
        return new BlackJackBitmapManager(context);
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

    protected int getvCardSpacingSplit() {
        return V_CARD_SPACING_SPLIT;
    }

}
