/*
 * Draws a blackjack table into an offscreen RGB_565 bitmap and sends it to the accessory display
 * with showBitmap, and turns screen presses into game actions. On start it binds to
 * BlackJackService; once connected it takes the service's BlackJackGame, registers itself as bust
 * listener and as the service's update listener, and redraws on every update. Each frame, drawGame
 * layers background, state-specific content, buttons, info bar and texts, and drawControls refills
 * the actions array that onTouch reads to map a pressed rectangle to an action. Subclasses supply
 * all pixel geometry, font sizes and the bitmap manager through the abstract getters. A static
 * Handler with hideMessageRunnable removes timed result and bust overlays by redrawing.
 */
package com.telvorix.blackjack;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.telvorix.blackjack.BlackJackGame.BlackJackAction;
import com.telvorix.blackjack.BlackJackGame.GameState;

import java.text.NumberFormat;
import java.util.ArrayList;

public abstract class BaseBlackJackControlExtension extends ControlExtension implements BlackJackGame.OnBustListener {

    /**
     * Delay in milliseconds before hideMessageRunnable clears the per-hand result messages drawn
     * by drawMessage.
     */
    private final static int MSG_CLOSE_DELAY = 1000;

    protected final Bitmap canvasBitmap;
    protected final Canvas canvas;

    /**
     * Slot indices shared by the button and actions arrays; both arrays have NUMBER_OF_BUTTONS
     * entries.
     */
    private final static int NUMBER_OF_BUTTONS = 4;
    private final static int BUTTON_TOP = 0;
    private final static int BUTTON_CENTER = 1;
    private final static int BUTTON_BOTTOM = 2;
    private final static int BUTTON_LEFT_BOTTOM = 3;
    /**
     * Slot i holds the action whose button was last drawn in button[i], or null. drawControls
     * clears it and drawButton fills it on every frame, and onTouch reads it.
     */
    private BlackJackGame.BlackJackAction[] actions;
    /**
     * Stays null until onServiceConnected runs; onResume checks it to choose between a bare
     * background and a full frame.
     */
    private BlackJackGame blackJackGame;
    private Rect[] button;

    /**
     * One currency formatter for the default locale, shared by the bank, bet size and pot texts.
     */
    private final static NumberFormat CURRENCY_INSTANCE = NumberFormat.getCurrencyInstance();
    private Paint bankPaint;
    private final static int COLOR_BANK = Color.parseColor("#fabf33");

    private Paint valuePaint;
    private final static int COLOR_HAND_VALUE = Color.parseColor("#ffffff");

    private Paint shadowPaint;

    private Paint potPaint;
    private final static int COLOR_POT = Color.BLACK;

    private Paint infoBarPaint;
    private final static int COLOR_INFO_BAR = Color.BLACK;


    private TextPaint buttonTextPaint;
    private final static int COLOR_BUTTON_TEXT = Color.parseColor("#c50000");
    private final static int COLOR_MESSAGE_TEXT = Color.parseColor("#ffffff");
    /**
     * A typed null makes Typeface.create resolve to its String-family overload, so these typefaces
     * are the default family in bold.
     */
    static final String nullString = null;
    private final static Typeface TYPEFACE_BUTTON_TEXT = Typeface.create(nullString, Typeface.BOLD);
    private final static Typeface TYPEFACE_VALUES = Typeface.create(nullString, Typeface.BOLD);
    private final static Typeface TYPEFACE_POT_TEXT = Typeface.create(nullString, Typeface.BOLD);
    private TextPaint betButtonTextPaint;

    /**
     * Scratch rectangles shared by every instance to avoid allocating per frame; each user sets
     * them before reading, so their contents never carry between calls.
     */
    private final static Rect SCRATCH_RECT = new Rect();
    private final static RectF SCRATCH_RECT_F = new RectF();
    private Paint msgBorderPaint;
    private Paint messageRectPaint;
    private TextPaint messagePaint;
    private Paint smallMessagePaint;
    protected final BlackJackBitmapManager blackJackBitmapManager;

    /**
     * The geometry getters return pixel values on the bitmap. The constructor calls getWidth,
     * getHeight, getBitmapManager and the button getters before the subclass constructor body
     * runs, so they must not depend on the subclass's instance fields.
     */
    protected abstract int getPlayerHandX();

    protected abstract int getDealerHandY();

    protected abstract int getPlayerHandY();

    protected abstract int getDealerHandX();

    protected abstract int getCardWidth();

    protected abstract int getCardHeight();

    protected abstract int gethCardSpacing();

    protected abstract int getvCardSpacing();

    protected abstract int getvCardSpacingSplit();

    protected abstract int getHeight();

    protected abstract int getWidth();

    protected abstract int getButtonHeight();

    protected abstract int getButtonWidth();

    protected abstract int getInfoBarHeight();

    protected abstract int getButtonHeightCenter();

    protected abstract int getButtonWidthCenter();

    protected abstract int getFontSizeValues();

    protected abstract float getFontSizePotText();

    protected abstract BlackJackBitmapManager getBitmapManager(final Context context);

    protected abstract int getFontSizeButtonText();

    protected abstract float getFontSizeBetButtonText();

    protected abstract int getFontSizeBank();

    /**
     * Created during class initialisation with no Looper argument, so it posts to the Looper of
     * the thread that first loads this class.
     */
    private final static Handler HANDLER = new Handler();
    /**
     * Reusable metrics holder filled by getTextYOffset.
     */
    private final static Paint.FontMetrics FONT_METRICS = new Paint.FontMetrics();

    /**
     * Shrinks the paint's text size one unit at a time until the measured bounds fit; a limit of 0
     * turns that dimension's check off. It never enlarges, so a caller wanting a fresh fit sets
     * the size first. Example: text 120 px wide at size 20 with maxWidth 100 steps down to 19, 18
     * and so on, remeasuring each time, until the width is at most 100. The reduced size stays on
     * the paint afterwards.
     */
    private static void resizeTextPaint(final int maxWidth, final int maxHeight, final String str, final Paint paint) {
        final Rect bounds = SCRATCH_RECT;
        float size = paint.getTextSize();
        final int len = str.length();
        paint.getTextBounds(str, 0, len, bounds);

        while ((maxWidth != 0 && bounds.width() > maxWidth) || (maxHeight != 0 && bounds.height() > maxHeight)) {
            size -= 1;
            paint.setTextSize(size);
            paint.getTextBounds(str, 0, len, bounds);
        }
    }

    /**
     * Order matters: the bitmap manager is set before any drawing, the canvas wraps the bitmap
     * that showBitmap later sends, and initButtons relies on the screen size, which comes from the
     * same width and height getters.
     */
    public BaseBlackJackControlExtension(Context context, String hostAppPackageName) {
        super(context, hostAppPackageName);
        this.blackJackBitmapManager = getBitmapManager(context);
        canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        canvas = new Canvas(canvasBitmap);
        initButtons();
    }

    /**
     * Lays out three buttons down the right edge and one at bottom left, with the bottom ones
     * resting on top of the info bar. Example with a 220x176 screen, 60x40 buttons, 40-high centre
     * button and a 20 px info bar: top is (160,0,220,40), bottom is (160,116,220,156), left-bottom
     * is (0,116,60,156), and the centre spans y 58 to 98 around (176-20)/2 = 78.
     */
    protected void initButtons() {
        button = new Rect[NUMBER_OF_BUTTONS];
        button[BUTTON_TOP] = new Rect(getScreenWidth() - getButtonWidth(), 0, getScreenWidth(), getButtonHeight());
        button[BUTTON_BOTTOM] = new Rect(getScreenWidth() - getButtonWidth(), getScreenHeight() - getButtonHeight() - getInfoBarHeight(),
                getScreenWidth(), getScreenHeight() - getInfoBarHeight());
        button[BUTTON_CENTER] = new Rect(getScreenWidth() - getButtonWidthCenter(), (getScreenHeight() - getInfoBarHeight()) / 2
                - getButtonHeightCenter() / 2, getScreenWidth(), (getScreenHeight() - getInfoBarHeight()) / 2 + getButtonHeightCenter() / 2);
        button[BUTTON_LEFT_BOTTOM] = new Rect(0, getScreenHeight() - getInfoBarHeight() - getButtonHeight(), getButtonWidth(), getScreenHeight() - getInfoBarHeight());
        actions = new BlackJackGame.BlackJackAction[NUMBER_OF_BUTTONS];
    }

    /**
     * Binding callbacks. Disconnection does nothing, so the last game reference stays in use.
     */
    private final ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("BlackJack", "BlackJack Service Connected");
            // The binder is cast to the service's LocalBinder, so this only works with a binder
            // from the same process.
            final BlackJackService blackJackService = ((BlackJackService.LocalBinder) service).getBlackJackServiceInstance();
            blackJackGame = blackJackService.getBlackJackGame();
            blackJackGame.setOnBustListener(BaseBlackJackControlExtension.this);
            // The first full frame is drawn here because onResume may have run before the game
            // existed and drawn only the background.
            drawGame(canvas);
            showBitmap(canvasBitmap);
            blackJackService.setUpdateListener(new BlackJackService.BlackJackUpdate() {
                @Override
                public void onUpdate() {
                    drawGame(canvas);
                    showBitmap(canvasBitmap);
                }
            });
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed; the game arrives later and
        // asynchronously in onServiceConnected.
        final Intent onStartService = new Intent(mContext, BlackJackService.class);
        mContext.bindService(onStartService, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // unbindService throws IllegalArgumentException when the connection is not bound; any such
        // exception is swallowed so stopping always reaches super.onStop.
        try {
            mContext.unbindService(conn);
        } catch (Exception e) {
            // Do nothing on exception
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the service connects, only the background can be drawn.
        if (blackJackGame == null) {
            drawBackGround(canvas);
        } else {
            drawGame(canvas);
        }
        Log.d("BlackJack", "Starting BlackJack Service");
        showBitmap(canvasBitmap);
    }

    /**
     * Cancels a pending hide and re-arms the result messages so they appear again on the next
     * frame drawn in WAITING_FOR_DEAL.
     */
    @Override
    public void onPause() {
        HANDLER.removeCallbacks(hideMessageRunnable);
        shouldDisplayMessage = true;
        super.onPause();
    }

    /**
     * Only presses count. A press is tested against the slots that hold an action from the last
     * drawn frame, and the first hit ends the loop. A reset-bank press opens the phone activity
     * and also passes the action to the game, after which the frame is redrawn at once.
     */
    @Override
    public void onTouch(ControlTouchEvent event) {
        if (event.getAction() == Control.Intents.TOUCH_ACTION_PRESS) {
            final int x = event.getX();
            final int y = event.getY();
            Log.d("BlackJack", "Event Received: " + x + " " + y);
            for (int i = 0; i < button.length; i++) {
                if (button[i].contains(x, y) && actions[i] != null) {
                    if (actions[i] == BlackJackAction.RESET_BANK || actions[i] == BlackJackAction.RESET_BANK_LEFT) {
                        launchResetBankActivity();
                    }
                    blackJackGame.playAction(actions[i]);
                    drawGame(canvas);
                    showBitmap(canvasBitmap);
                    break;
                }
            }
        }
    }

    private void launchResetBankActivity() {
        final Intent resetBankIntent = new Intent(mContext, ResetBankActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // Activity.
        resetBankIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(resetBankIntent);
    }

    /**
     * Later steps paint over earlier ones: background, state content, buttons, info bar, bank,
     * hand values, then the overlays. drawControls must run on every frame because it rebuilds the
     * touch map.
     */
    protected void drawGame(Canvas canvas) {
        drawBackGround(canvas);
        boolean drawMessages = false;
        switch (blackJackGame.getGameState()) {
        case WAITING_FOR_DEAL:
            // WAITING_FOR_DEAL falls through to PLAYER_TURN, drawing the same table and also
            // requesting the result messages.
            drawMessages = true;
        case PLAYER_TURN:
            drawPot(canvas);
            drawDealerHand(canvas);
            drawPlayerHand(canvas);
            break;
        case BUSTED:
            drawBustedMessage(canvas);
            break;
        case BET_SIZE_TOO_LARGE:
        case ADJUSTING_BET:
            drawBetSize(canvas);
            break;
        case ADJUSTING_BANK:
            drawCheckPhoneMessage(canvas);
            break;
        default:
            break;
        }
        drawControls(canvas);
        drawInfoBar(canvas);
        drawBank(canvas);
        drawHandValues(canvas);
        if (drawMessages) {
            drawMessage(canvas);
        }
        // Each frame drawn while the bust flag is set posts another hide after 500 ms; the
        // runnable clears the flag before redrawing, so the redraw it causes posts nothing
        // further.
        if (displayBustedMessage) {
            drawBustedHandMessage(canvas);
            HANDLER.postDelayed(hideMessageRunnable, 500);
        }
    }

    private void drawBustedMessage(Canvas canvas) {
        final String text = mContext.getString(R.string.msg_reset_bank);
        StaticLayout sl = getMessageLayout(text);
        drawStaticLayout(canvas, sl);
    }

    private void drawCheckPhoneMessage(Canvas canvas) {
        final String text = mContext.getString(R.string.msg_check_phone);
        StaticLayout sl = getMessageLayout(text);
        drawStaticLayout(canvas, sl);
    }

    /**
     * Draws the layout inside a rounded box spanning the width minus 5 px on each side and centred
     * vertically with 5 px padding: a black outline first, then a translucent fill on top. The
     * origin is moved to screen centre x and the layout's top edge, and restore undoes the
     * translation for later drawing.
     */
    private void drawStaticLayout(Canvas c, StaticLayout sl) {
        RectF backGroundRect = SCRATCH_RECT_F;
        backGroundRect.set(5, getScreenCenterY()
                - sl.getHeight()/2 - 5, getScreenWidth() - 5, getScreenCenterY() + sl.getHeight()/2 + 5);
        canvas.drawRoundRect(backGroundRect, 5, 5, getMessageBorderPaint());
        canvas.drawRoundRect(backGroundRect, 5, 5, getMessageRectPaint());
        canvas.save();
        canvas.translate(getScreenCenterX(), getScreenCenterY() - sl.getHeight()/2 );
        sl.draw(c);
        canvas.restore();
    }
    
    /**
     * Cache of the last built layout; it is rebuilt only when the requested text differs, so
     * alternating between messages rebuilds on each switch.
     */
    private StaticLayout messageLayout;
    private StaticLayout getMessageLayout(final String text) {
        if (messageLayout == null || !messageLayout.getText().equals(text)) {
            // Wrap width is the screen width minus 20, which leaves room inside the 5 px box
            // margins.
            messageLayout = new StaticLayout(text, 0, text.length(),
                    (TextPaint) getMessagePaint(), getScreenWidth() - 20,
                    Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        return messageLayout;
    }

    private void drawInfoBar(Canvas canvas) {
        canvas.drawRect(0, getScreenHeight() - getInfoBarHeight(), getScreenWidth(), getScreenHeight(), getInfoBarPaint());
    }

    private void drawBetSize(Canvas c) {
        // The bet text is centred on the same point as the pot text, half an info bar above screen
        // centre.
        final String text = mContext.getString(R.string.bet_size) + ": " + truncateMoney(CURRENCY_INSTANCE.format(blackJackGame.getBetSize()));
        canvas.drawText(text, getScreenCenterX(), getScreenCenterY() - getInfoBarHeight() / 2 + getTextYOffset(getMessagePaint()), getMessagePaint());
    }

    /**
     * Drops a trailing ".00": "$25.00" becomes "$25", while "$25.50" and formats that do not end
     * in ".00" come back unchanged. After endsWith succeeds, lastIndexOf always finds the match,
     * so the -1 check never fails.
     */
    private String truncateMoney(final String moneyNoTruncated) {
        String moneyTruncated = moneyNoTruncated;
        if (moneyTruncated.endsWith(".00")) {
            int centsindex = moneyTruncated.lastIndexOf(".00"); // Strip
                                                                // trailing zeros
                                                                // in cents
            if (centsindex != -1) {
                moneyTruncated = moneyTruncated.substring(0, centsindex);
            }
        }
        return moneyTruncated;
    }

    private void drawBank(Canvas c) {
        final String text = mContext.getString(R.string.current_bank) + ": " + truncateMoney(CURRENCY_INSTANCE.format(blackJackGame.getBank()));
        // The bank paint is right-aligned, so x equals the screen width and the text ends at the
        // right edge, vertically centred in the info bar.
        canvas.drawText(text, getScreenWidth(), getScreenHeight() - getInfoBarHeight() / 2 + getTextYOffset(getBankPaint()), getBankPaint());
    }

    /**
     * Non-active hands are drawn first, from the last hand down, each covered with a dark shadow.
     * The pass with index -1 then draws the active hand last, on top and without shadow; if the
     * active index is itself -1, that pass is skipped. Within a hand, cards go from the highest
     * index down to 0, so card 0 lands on top.
     */
    private void drawPlayerHand(Canvas canvas) {
        ArrayList<BlackJackHand> playerHands = blackJackGame.getPlayerHands();
        final int activeHandIndex = blackJackGame.getActiveHandIndex();
        final int numberOfHands = playerHands.size();
        for (int paintActiveHand = numberOfHands - 1; paintActiveHand >= -1; paintActiveHand--) {
            if (paintActiveHand != activeHandIndex) {
                int handindex;
                BlackJackHand hand;
                if (paintActiveHand != -1) {
                    handindex = paintActiveHand;
                    hand = playerHands.get(paintActiveHand);
                } else {
                    handindex = activeHandIndex;
                    hand = playerHands.get(activeHandIndex);
                }
                final int handsize = hand.size();
                for (int i = handsize - 1; i >= 0; i--) {
                    int xOffset;
                    int yOffset;
                    int yspacing;
                    int xspacing;
                    int position;
                    // More than three hands are packed 17 px apart horizontally, from x 0, as
                    // vertical stacks.
                    if (numberOfHands > 3) {
                        xOffset = 0;
                        yOffset = getPlayerHandY();
                        yspacing = getvCardSpacingSplit();
                        xspacing = 0;
                        position = i;
                        xOffset += 17 * handindex;
                    } else if (numberOfHands > 1) {
                        xOffset = xspacing = 0;
                        yOffset = getPlayerHandY();
                        yspacing = getvCardSpacingSplit();
                        position = i;
                        xOffset += (getCardWidth() + 2) * handindex; // Offset
                                                                     // hands
                                                                     // over by
                                                                     // the
                                                                     // card
                                                                     // width
                    } else {
                        // A single hand fans out from the player position: position reverses the
                        // index, so the highest index sits at the base and card 0 is shifted
                        // furthest right and highest.
                        position = handsize - 1 - i;
                        xOffset = getPlayerHandX();
                        yOffset = getPlayerHandY();
                        xspacing = gethCardSpacing() * position;
                        yspacing = getvCardSpacing();
                        xOffset += (getCardWidth() + 2) * handindex; // Offset
                                                                     // hands
                                                                     // over by
                                                                     // the
                                                                     // card
                                                                     // width
                    }
                    // With split hands, a hand longer than three cards has its base moved to just
                    // above the info bar so the stack fits on screen.
                    if (handsize > 3 && numberOfHands > 1) {
                        yOffset = getScreenHeight() - getInfoBarHeight() - getvCardSpacingSplit();
                    }
                    final BlackJackGame.Card card = hand.get(i);
                    final int xstart = xOffset + xspacing;
                    final int ystart = yOffset - yspacing * position;
                    SCRATCH_RECT.set(xstart, ystart, xstart + getCardWidth(),
                            ystart + getCardHeight());
                    // Only the newest card (index 0) is turned sideways; save and restore keep the
                    // rotation from reaching later cards.
                    final boolean isDoubleDown = (i == 0 && hand.isDoubleDown());
                    if (isDoubleDown) {
                        canvas.save();
                        canvas.rotate(90, SCRATCH_RECT.exactCenterX(), SCRATCH_RECT.exactCenterY());
                    }
                    // A null source rectangle scales the whole card bitmap into the destination
                    // rectangle.
                    canvas.drawBitmap(blackJackBitmapManager.get(card.id), null, SCRATCH_RECT, null);
                    if (paintActiveHand != -1) {
                        canvas.drawRect(SCRATCH_RECT, getShadowPaint());
                    }
                    if (isDoubleDown) {
                        canvas.restore();
                    }
                }
            }
        }
    }

    private void drawDealerHand(Canvas canvas) {
        final BlackJackGame.Card[] dealerHand = blackJackGame.getDealerHand();
        // The first dealer card stays hidden only while the player is acting; every other state
        // shows it.
        boolean showDealerCard = (blackJackGame.getGameState() != GameState.PLAYER_TURN);

        // Draw the dealer's cards
        for (int i = 0; i < dealerHand.length; i++) {
            // Dealer cards run left to right, one horizontal spacing apart, and each later card
            // overlaps the previous one.
            final int xstart = getDealerHandX() + gethCardSpacing() * i;
            final int ystart = getDealerHandY();
            SCRATCH_RECT.set(xstart, ystart, xstart + getCardWidth(),
                    ystart + getCardHeight());
            final int card2Draw;
            if (i == 0 && !showDealerCard) {
                card2Draw = 54; // face-down dealer card
            } else {
                card2Draw = dealerHand[i].id;
            }
            canvas.drawBitmap(blackJackBitmapManager.get(card2Draw), null, SCRATCH_RECT, null);
        }
    }

    /**
     * The dealer total appears at top left, centred in a band one info bar high, only while
     * waiting for a deal. The player total appears at bottom left inside the info bar during the
     * player's turn and while waiting. Both use the paint's default left alignment, so x is 0.
     */
    private void drawHandValues(Canvas canvas) {
        final boolean displayDealerValue = (blackJackGame.getGameState() == GameState.WAITING_FOR_DEAL);
        if (displayDealerValue) {
            canvas.drawText(Integer.toString(blackJackGame.getDealerHandValue()), 0, getInfoBarHeight() / 2 + getTextYOffset(getValuePaint()), getValuePaint());
        }
        if (blackJackGame.getGameState() == GameState.PLAYER_TURN || displayDealerValue) {
            canvas.drawText(Integer.toString(blackJackGame.getPlayerValue()), 0, getScreenHeight() - getInfoBarHeight() / 2 + getTextYOffset(getValuePaint()),
                    getValuePaint());
        }
    }

    /**
     * True while the per-hand results are still to be shown. drawMessage clears it after drawing,
     * and hideMessageRunnable sets it again after its clearing redraw, so each later frame in
     * WAITING_FOR_DEAL shows the results for another MSG_CLOSE_DELAY.
     */
    private boolean shouldDisplayMessage = true;
    private void drawMessage(Canvas canvas) {
        if (shouldDisplayMessage) {
            Log.d("BlackJack", "Drawing Messages");
            final int size = blackJackGame.getPlayerHands().size();
            for (int handNumber = 0; handNumber < size; handNumber++) {
                final BlackJackHand blackJackHand = blackJackGame.getPlayerHands().get(handNumber);
                String text;
                // Any other result skips the hand with no message.
                switch (blackJackHand.getHandResult()) {
                case BLACKJACK:
                    text = mContext.getString(R.string.msg_blackjack);
                    break;
                case BUST:
                    text = mContext.getString(R.string.msg_bust);
                    break;
                case LOSE:
                    text = mContext.getString(R.string.msg_lose);
                    break;
                case PUSH:
                    text = mContext.getString(R.string.msg_push);
                    break;
                case WIN:
                    text = mContext.getString(R.string.msg_win);
                    break;
                default:
                    continue;
                }
                Log.d("BlackJack", "Drawing Message: " + text);
                final int posX;
                // With one hand, the label moves one card width plus 2 px right of the player
                // position; with several, hand n sits n card widths plus 2 px per hand right of
                // it.
                if (size > 1) {
                    posX = getPlayerHandX() + (getCardWidth() + 2) * handNumber; // Offset
                                                                                 // hands
                                                                                 // over
                                                                                 // by
                                                                                 // the
                                                                                 // card
                                                                                 // width
                } else {
                    posX = getPlayerHandX() + (getCardWidth() + 2) * (handNumber + 1); // Offset
                                                                                       // hands
                                                                                       // over
                                                                                       // by
                                                                                       // the
                                                                                       // card
                                                                                       // width
                }
                // Even hands go ten vertical spacings above the player position and odd hands sit
                // at it, so neighbouring labels do not collide. Example: spacing 5 and player y
                // 120 put hands 0, 1 and 2 at y 70, 120 and 70.
                final int posY = getPlayerHandY() - getvCardSpacing() * 10 + (handNumber % 2) * (getvCardSpacing() * 10);
                displayMessage(text, canvas, posX, posY);
            }
            shouldDisplayMessage = false;
            HANDLER.postDelayed(hideMessageRunnable, MSG_CLOSE_DELAY);
        }
    }

    /**
     * The small message paint is reset to the button font size on each call, then shrunk to at
     * most two card widths. The box is the text bounds padded 10 px on each side and centred on
     * (posX, posY), drawn as outline then translucent fill, with the centred text on top.
     */
    protected void displayMessage(final String text, final Canvas canvas, final int posX, final int posY) {
        // Display a message to the user
        final Paint paint = getSmallMessagePaint();
        paint.setTextSize(getFontSizeButtonText());
        resizeTextPaint(getCardWidth() * 2, 0, text, paint);
        final Rect bounds = SCRATCH_RECT;
        paint.getTextBounds(text, 0, text.length(), bounds);
        bounds.inset(-10, -10);
        int x = posX - bounds.width() / 2;
        int y = posY - bounds.height() / 2;
        bounds.offsetTo(x, y);
        SCRATCH_RECT_F.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        float border = 5;
        RectF backGroundRect = SCRATCH_RECT_F;
        canvas.drawRoundRect(backGroundRect, border, border, getMessageBorderPaint());
        canvas.drawRoundRect(backGroundRect, border, border, getMessageRectPaint());
        canvas.drawText(text, posX, posY + getTextYOffset(paint), paint);
    }

    /**
     * Places the chip bitmap just left of the centred pot text, with a 2 px gap. Example: centre x
     * 110, text width 40 and chip width 20 give a chip left edge of 110 - 20 - 20 - 2 = 68, while
     * the text spans 90 to 130. Both are centred half an info bar above screen centre.
     */
    private void drawPot(Canvas c) {
        final String text = truncateMoney(CURRENCY_INSTANCE.format(blackJackGame.getTotalBetSize()));
        final float bankTextWidth = getPotPaint().measureText(text);
        final Bitmap bitmap = blackJackBitmapManager.get(BlackJackBitmapManager.CHIPS);
        canvas.drawBitmap(bitmap, getScreenCenterX() - bitmap.getWidth() - bankTextWidth / 2 - 2, getScreenCenterY() - getInfoBarHeight() / 2 - bitmap.getHeight() / 2,
                null);
        canvas.drawText(text, getScreenCenterX(), getScreenCenterY() - getInfoBarHeight() / 2 + getTextYOffset(getPotPaint()), getPotPaint());
    }

    /**
     * Baseline shift that centres text vertically on a given y. Ascent is negative and descent
     * positive, so ascent -14 and descent 4 give an offset of 5: drawing at y + 5 spans roughly y
     * - 9 to y + 9.
     */
    private float getTextYOffset(Paint paint) {
        paint.getFontMetrics(FONT_METRICS);
        return -(FONT_METRICS.ascent + FONT_METRICS.descent) / 2f;
    }

    protected int getScreenCenterY() {
        return getScreenHeight() / 2;
    }
    
    protected int getScreenCenterX() {
        return getScreenWidth() / 2;
    }
    
    /**
     * Clears every slot first so a button not drawn this frame cannot be pressed. It then reads
     * the first four entries of the game's action array; when two actions map to the same slot,
     * the later one wins. The border bitmap is drawn last, flush with the right edge over the
     * buttons.
     */
    private void drawControls(Canvas canvas) {
        for (int i = 0; i < actions.length; i++) {
            actions[i] = null;
        }
        final BlackJackGame.BlackJackAction[] availbleActions = blackJackGame.getAvailbleActions();
        for (int i = 0; i < actions.length; i++) {
            final BlackJackAction blackJackAction = availbleActions[i];
            if (blackJackAction != null) {
                drawButton(canvas, blackJackAction);
            }
        }
        final Bitmap border = blackJackBitmapManager.get(BlackJackBitmapManager.BORDER);
        canvas.drawBitmap(border, getScreenWidth() - border.getWidth(), 0, null);
    }

    /**
     * Maps an action to its slot and background image. An action with no mapping returns before
     * registering, so it gets neither a button nor a touch target. INC_BET and DEC_BET use the bet
     * paint and size; the others use the button paint. The label is shrunk to fit the button
     * rectangle, then centred in it.
     */
    protected void drawButton(Canvas canvas, final BlackJackGame.BlackJackAction blackJackAction) {
        final int Button;
        final int BackGroundImage;
        switch (blackJackAction) {
        case HIT:
        case RESET_BANK:
        case DONE:
            BackGroundImage = BlackJackBitmapManager.BTN_TOP;
            Button = BUTTON_TOP;
            break;
        case STAND:
        case DEAL:
        case INC_BET:
            BackGroundImage = BlackJackBitmapManager.BTN_BODR;
            Button = BUTTON_BOTTOM;
            break;
        case DOUBLE_DOWN:
            BackGroundImage = BlackJackBitmapManager.BTN_MID;
            Button = BUTTON_CENTER;
            break;
        case SPLIT:
        case SURRENDER:
        case DEC_BET:
        case ADJUST_BET:
        case RESET_BANK_LEFT:
            BackGroundImage = BlackJackBitmapManager.BTN_BODL;
            Button = BUTTON_LEFT_BOTTOM;
            break;
        default:
            return;
        }
        actions[Button] = blackJackAction;
        final Bitmap bitmap = blackJackBitmapManager.get(BackGroundImage);
        final int xPos = button[Button].centerX();
        final int yPos = button[Button].centerY();
        canvas.drawBitmap(bitmap, null, button[Button], null);
        Paint paint;
        if (blackJackAction == BlackJackAction.INC_BET || blackJackAction == BlackJackAction.DEC_BET) {
            paint = getBetButtonTextPaint();
        } else {
            paint = getButtonTextPaint();
        }
        resizeTextPaint(button[Button].width(), button[Button].height(), getActionText(blackJackAction), paint);
        canvas.drawText(getActionText(blackJackAction), xPos, yPos + getTextYOffset(paint), paint);
    }

    /**
     * Covers exactly the actions drawButton maps, so any action that reaches it from there has a
     * label; any other action throws.
     */
    private String getActionText(BlackJackAction blackJackAction) {
        String text;
        switch (blackJackAction) {
        case ADJUST_BET:
            text = mContext.getString(R.string.change_bet_button);
            break;
        case DEAL:
            text = mContext.getString(R.string.deal_button);
            break;
        case DEC_BET:
            text = mContext.getString(R.string.decrease_bet_button);
            break;
        case DOUBLE_DOWN:
            text = mContext.getString(R.string.double_down_button);
            break;
        case DONE:
            text = mContext.getString(R.string.ok_button);
            break;
        case HIT:
            text = mContext.getString(R.string.hit_button);
            break;
        case INC_BET:
            text = mContext.getString(R.string.increase_bet_button);
            break;
        case RESET_BANK:
        case RESET_BANK_LEFT:
            text = mContext.getString(R.string.bank_button);
            break;
        case SPLIT:
            text = mContext.getString(R.string.split_button);
            break;
        case STAND:
            text = mContext.getString(R.string.stay_button);
            break;
        case SURRENDER:
            text = mContext.getString(R.string.surender_button);
            break;
        default:
            throw new UnsupportedOperationException("Unkown Action Type");
        }
        return text;
    }

    /**
     * Drawn unscaled at the origin so every frame starts from a clean background.
     */
    protected void drawBackGround(final Canvas canvas) {
        canvas.drawBitmap(blackJackBitmapManager.get(BlackJackBitmapManager.BACKGROUND), 0, 0, null);
    }

    /**
     * All paints are built lazily on first use and then cached, so the subclass font sizes are
     * read only once per instance.
     */
    private Paint getInfoBarPaint() {
        if (infoBarPaint == null) {
            infoBarPaint = new Paint();
            infoBarPaint.setColor(COLOR_INFO_BAR);
        }
        return infoBarPaint;
    }

    public Paint getBankPaint() {
        if (bankPaint == null) {
            bankPaint = new Paint();
            bankPaint.setTextAlign(Align.RIGHT);
            bankPaint.setColor(COLOR_BANK);
            bankPaint.setTextSize(getFontSizeBank());
        }
        return bankPaint;
    }

    public Paint getValuePaint() {
        if (valuePaint == null) {
            valuePaint = new Paint();
            valuePaint.setColor(COLOR_HAND_VALUE);
            valuePaint.setTextSize(getFontSizeValues());
            valuePaint.setTypeface(TYPEFACE_VALUES);
        }
        return valuePaint;
    }

    public Paint getPotPaint() {
        if (potPaint == null) {
            potPaint = new Paint();
            potPaint.setTextAlign(Align.CENTER);
            potPaint.setTypeface(TYPEFACE_POT_TEXT);
            potPaint.setColor(COLOR_POT);
            potPaint.setTextSize(getFontSizePotText());
        }
        return potPaint;
    }

    public Paint getButtonTextPaint() {
        if (buttonTextPaint == null) {
            buttonTextPaint = new TextPaint();
            buttonTextPaint.setTextAlign(Align.CENTER);
            buttonTextPaint.setColor(COLOR_BUTTON_TEXT);
            buttonTextPaint.setTextSize(getFontSizeButtonText());
            buttonTextPaint.setTypeface(TYPEFACE_BUTTON_TEXT);
            // A soft translucent white glow around the red label.
            buttonTextPaint.setShadowLayer(3.0f, 0.0f, 0.0f, Color.argb(150, 255, 255, 255));
        }
        return buttonTextPaint;
    }  
    
    /**
     * Same style as the button paint but without the glow and with its own size, so shrinking bet
     * labels leaves the other button labels alone.
     */
    public TextPaint getBetButtonTextPaint() {
        if (betButtonTextPaint == null) {
            betButtonTextPaint = new TextPaint();
            betButtonTextPaint.setTextAlign(Align.CENTER);
            betButtonTextPaint.setColor(COLOR_BUTTON_TEXT);
            betButtonTextPaint.setTextSize(getFontSizeBetButtonText());
            betButtonTextPaint.setTypeface(TYPEFACE_BUTTON_TEXT);
        }
        return betButtonTextPaint;
    }

    private Paint getShadowPaint() {
        if (shadowPaint == null) {
            shadowPaint = new Paint();
            shadowPaint.setColor(Color.BLACK);
            // Black at alpha 115 dims the non-active split hands.
            shadowPaint.setAlpha(115);
        }
        return shadowPaint;
    }
    
    private Paint getMessageRectPaint() {
        if (messageRectPaint == null) {
            messageRectPaint = new Paint();
            messageRectPaint.setColor(Color.BLACK);
            // Black at alpha 150 gives message boxes a translucent fill over the table.
            messageRectPaint.setAlpha(150);
        }
        return messageRectPaint;
    }
    
    /**
     * Configured the same as the small message paint but kept separate, because displayMessage
     * resizes the small paint while cached StaticLayouts keep using this one.
     */
    private Paint getMessagePaint() {
        if (messagePaint == null) {
            messagePaint = new TextPaint();
            messagePaint.setTextAlign(Align.CENTER);
            messagePaint.setTextSize(getFontSizeButtonText());
            messagePaint.setTypeface(TYPEFACE_BUTTON_TEXT);
            messagePaint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
            messagePaint.setColor(COLOR_MESSAGE_TEXT);
        }
        return messagePaint;
    }
    
    private Paint getSmallMessagePaint() {
        if (smallMessagePaint == null) {
            smallMessagePaint = new TextPaint();
            smallMessagePaint.setTextAlign(Align.CENTER);
            smallMessagePaint.setTextSize(getFontSizeButtonText());
            smallMessagePaint.setTypeface(TYPEFACE_BUTTON_TEXT);
            smallMessagePaint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
            smallMessagePaint.setColor(COLOR_MESSAGE_TEXT);
        }
        return smallMessagePaint;
    } 
    
    private Paint getMessageBorderPaint() {
        if (msgBorderPaint == null) {
            msgBorderPaint = new Paint();
            msgBorderPaint.setColor(Color.BLACK);
            // Stroke style draws only the 3 px outline of message boxes.
            msgBorderPaint.setStrokeWidth(3);
            msgBorderPaint.setStyle(Style.STROKE);
        }
        return msgBorderPaint;
    }

    /**
     * Serves both timers. The first branch redraws while shouldDisplayMessage is still false, so
     * the results disappear, and only then re-arms the flag. The second branch clears the bust
     * flag before redrawing, so that redraw posts no new hide.
     */
    private final Runnable hideMessageRunnable = new Runnable() {

        @Override
        public void run() {
            if (!shouldDisplayMessage) {
                drawGame(canvas);
                showBitmap(canvasBitmap);
                shouldDisplayMessage = true;
            }
            if (displayBustedMessage) {
                displayBustedMessage = false;
                drawGame(canvas);
                showBitmap(canvasBitmap);
            }
        }
    };
    /**
     * Set by onBust and cleared only by hideMessageRunnable.
     */
    private boolean displayBustedMessage;

    /**
     * Called by the game when a hand busts. The overlay is shown only when more than one hand
     * exists, and only on the next frame drawn, since nothing is redrawn here.
     */
    @Override
    public void onBust(int handNumber) {
        displayBustedMessage = blackJackGame.getPlayerHands().size() > 1;
    }

    private void drawBustedHandMessage(Canvas canvas) {
        final String text = mContext.getString(R.string.msg_bust);
        StaticLayout sl = getMessageLayout(text);
        drawStaticLayout(canvas, sl);
    }

    /**
     * Screen size equals the bitmap size given by the subclass, which keeps button rectangles and
     * the canvas in the same coordinates.
     */
    public int getScreenHeight() {
        return getHeight();
    }

    public int getScreenWidth() {
        return getWidth();
    }
}
