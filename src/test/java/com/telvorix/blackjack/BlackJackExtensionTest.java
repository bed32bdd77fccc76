/*
 * Drives the watch extension the way a host device would, with intents sent to
 * BlackJackExtensionReceiver. Every intent that the receiver starts for BlackJackExtensionService
 * is fed to one created service, and the game service is bound through Robolectric's bindService
 * shadow, so the extension reaches the real BlackJackService instance that the tests inspect. Each
 * message then idles the main looper for a second, so that posted work and redraws run. Replies
 * are read back from broadcasts addressed to HOST: the newest registration reply, or the newest
 * display frame decoded from its PNG. Saved-game JSON from Games fixes the cards, so each touch
 * has a known outcome.
 */
package com.telvorix.blackjack;

import static com.sonyericsson.extras.liveware.extension.util.ExtensionService.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.telvorix.blackjack.BlackJackGame.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/** The watch extension as the host starts it: through the receiver, the extension service and the game service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlackJackExtensionTest {

    /**
     * The host package stamped on every incoming intent; lastSent keeps only broadcasts addressed
     * to it.
     */
    private static final String HOST = "test.host";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created once in setUp but given no start command there; send starts it with each intent the
     * receiver issues.
     */
    private ServiceController<BlackJackExtensionService> extension;
    private BlackJackService gameService;

    @Before
    public void setUp() {
        extension = Robolectric.buildService(BlackJackExtensionService.class).create();
        gameService = Robolectric.setupService(BlackJackService.class);
        // Any bind to BlackJackService gets this instance's binder, so the extension drives the
        // same game that gameService.getBlackJackGame() returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlackJackService.class),
                gameService.onBind(new Intent(app, BlackJackService.class)));
    }

    private void send(String action, Intent extras) {
        new BlackJackExtensionReceiver().onReceive(app, extras.setAction(action).putExtra(EXTRA_HOST_PACKAGE, HOST));
        // Drains every queued service start, not just the first, since one message can start the
        // service more than once.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // Only starts of the extension service are delivered; other started services are
            // dropped.
            if (started.getComponent().getClassName().equals(BlackJackExtensionService.class.getName())) {
                extension.withIntent(started).startCommand(0, 1);
            }
        }
        // One second of looper time lets handlers and delayed redraws run before the test reads
        // any broadcasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A host registration that gives the control API level and the display size, which decide
     * whether the extension accepts the host.
     */
    private void register(int controlApi, int width, int height) {
        send(ACTION_REGISTER_REQUEST, new Intent().putExtra(EXTRA_CONTROL_API, controlApi)
                .putExtra(EXTRA_WIDTH, width).putExtra(EXTRA_HEIGHT, height));
    }

    /**
     * Sends only a press, with no release, at display coordinates; the game tests tap buttons by
     * position.
     */
    private void press(int x, int y) {
        send(ACTION_CONTROL_TOUCH, new Intent().putExtra(EXTRA_TOUCH_ACTION, Control.Intents.TOUCH_ACTION_PRESS)
                .putExtra(EXTRA_X, x).putExtra(EXTRA_Y, y));
    }

    /** Starts the control on a watch, with the game that the game service restores. */
    private void startWatch(int controlApi, int width, int height, String savedGame) {
        // commit writes synchronously, so the game service sees the saved game when it loads its
        // state during registration and start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("saved_game", savedGame).commit();
        register(controlApi, width, height);
        send(ACTION_CONTROL_START, new Intent());
        // After resume at least one display frame has been broadcast, which lastFrame reads.
        send(ACTION_CONTROL_RESUME, new Intent());
    }

    private Intent lastSent(String action) {
        final List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast backwards, so the latest match wins; null means none was
        // sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction()) && HOST.equals(sent.get(i).getPackage())) {
                return sent.get(i);
            }
        }
        return null;
    }

    private Bitmap lastFrame() {
        // Expects a display frame to have been sent; the PNG bytes are decoded back into a bitmap
        // for pixel checks.
        final byte[] png = lastSent(ControlExtension.ACTION_DISPLAY_DATA).getByteArrayExtra(ControlExtension.EXTRA_PNG);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void registrationHandsTheHostTheExtensionsValues() {
        register(1, 128, 128);
        final Intent values = lastSent(ACTION_REGISTERED);
        assertEquals("com.telvorix.blackjack.BlackJackExtensionService.key", values.getStringExtra("extension_key"));
        assertEquals(BlackJackPreferenceActivity.class.getName(), values.getStringExtra("configurationActivity"));
        assertEquals("android.resource://com.telvorix.blackjack/" + R.drawable.icon48,
                values.getStringExtra("extension48PxIconUri"));
        // The host is told the one display size accepted: 128 by 128.
        assertEquals("128x128", values.getStringExtra("supportedDisplay"));
        assertEquals("1", values.getStringExtra("requiredControlApiVersion"));
        // The extension needs control API 1 and targets API 2.
        assertEquals("2", values.getStringExtra("targetControlApiVersion"));
    }

    @Test
    public void hostsWithAnotherDisplayOrNoControlApiAreRefused() {
        // Neither a 320x480 display nor control API 0 gets a registration reply.
        register(2, 320, 480);
        register(0, 128, 128);
        assertNull(lastSent(ACTION_REGISTERED));
    }

    @Test
    public void aSmartWatchGetsA128PixelFrameWithItsRightBorder() {
        // Dealer 10 and 7, player 10 and 9: a dealt hand left waiting for the player's action.
        startWatch(1, 128, 128, Games.dealtJson(10, 10, 7, 9));
        // Control API 1 gets the original SmartWatch control.
        assertTrue(extension.get().createControlExtension(HOST) instanceof BlackJackControlExtension);
        assertEquals(128, lastFrame().getWidth());
        assertEquals(128, lastFrame().getHeight());
        final Bitmap border = BitmapFactory.decodeResource(app.getResources(), R.drawable.rightborder);
        // Column zero of the border drawable matches the frame at the width minus the border's
        // width, so the border is drawn flush with the right edge.
        assertEquals(border.getPixel(0, 50), lastFrame().getPixel(128 - border.getWidth(), 50));
    }

    @Test
    public void aSmartWatch2GetsA220By176Frame() {
        startWatch(2, 220, 176, Games.dealtJson(10, 10, 7, 9));
        // Control API 2 gets the SmartWatch 2 control with its larger frame.
        assertTrue(extension.get().createControlExtension(HOST) instanceof BlackJackSW2ControlExtension);
        assertEquals(220, lastFrame().getWidth());
        assertEquals(176, lastFrame().getHeight());
    }

    @Test
    public void aRoundIsPlayedByTouch() {
        startWatch(1, 128, 128, Games.dealtJson(10, 10, 7, 9, 10, 9, 9, 7));
        final BlackJackGame game = gameService.getBlackJackGame();
        press(100, 100); // Stand: 20 against 17
        assertEquals(GameState.WAITING_FOR_DEAL, game.getGameState());
        // The win pays 10 on a stake of 5, taken at the deal: 95 plus 10 gives 105.
        assertEquals(105, game.getBank(), 0);
        press(100, 100); // Deal
        assertEquals(GameState.PLAYER_TURN, game.getGameState());
        // The same spot that stood now deals, taking the next stake of 5 from 105.
        assertEquals(100, game.getBank(), 0);
    }

    @Test
    public void aDoubledSplitHandTurnsItsNewestCardSideways() {
        // Dealer 10 and 7, player a pair of eights; the cards 3, ace and king follow for the split
        // hands and the double.
        startWatch(1, 128, 128, Games.dealtJson(10, 8, 7, 8, 3, 1, 13));
        press(20, 100); // Split
        press(100, 100); // Stand on the first hand
        press(100, 50); // Double the second: 8, A, K
        // The frame after the double is read, so it shows the second hand's three cards.
        final Bitmap frame = lastFrame();
        // The second hand stands at x 30-58, its cards at y 51, 64 and 77, each 28x37.
        assertEquals(frame.getPixel(50, 105), frame.getPixel(60, 95)); // the king, turned past x 58
        assertNotEquals(frame.getPixel(50, 53), frame.getPixel(60, 69)); // the eight stands
    }

    @Test
    public void theBetButtonsChangeTheBet() {
        // A restored game waiting for the deal, with no cards dealt yet.
        startWatch(1, 128, 128, Games.json(100, 5, "WAITING_FOR_DEAL", 10, 9, 9, 7));
        final BlackJackGame game = gameService.getBlackJackGame();
        press(20, 100); // Bet
        assertEquals(GameState.ADJUSTING_BET, game.getGameState());
        press(100, 100); // +
        press(100, 100); // +
        press(20, 100); // -
        press(100, 15); // OK
        // Two increases and one decrease leave a net single step, which takes the bet from 5 to
        // 10.
        assertEquals(10, game.getBetSize());
        press(100, 100); // Deal
        // Dealing takes the new bet of 10 from the bank of 100.
        assertEquals(90, game.getBank(), 0);
    }

    @Test
    public void theBankButtonOpensTheResetScreenOnThePhone() {
        startWatch(1, 128, 128, Games.json(100, 5, "WAITING_FOR_DEAL"));
        // While the game waits for the deal, this spot is the Bank button.
        press(100, 15); // Bank
        assertEquals(GameState.ADJUSTING_BANK, gameService.getBlackJackGame().getGameState());
        // The watch only changes state; the bank reset itself opens as an activity on the phone.
        assertEquals(ResetBankActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
