/*
 * Runs the phone's screens and the game service under Robolectric, with the default shared
 * preferences as their shared state. Most tests first write a game into the saved_game preference,
 * then start BlackJackService or an activity and check the game it loads or the views it shows. A
 * screen that binds the game service is handed the instance that bindGameService registers with
 * the shadow application, so the test and the screen act on one game. Checks of posted work come
 * only after the main looper has been idled.
 */
package com.telvorix.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.GAServiceManager;
import com.telvorix.blackjack.BlackJackGame.BlackJackAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** The phone's screens and the game service, as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreensTest {

    /**
     * The Robolectric application; the cast to BlackJackApp in the tracker test holds only because
     * Robolectric builds the manifest's application class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Robolectric does not bind services itself, so this registers the service's binder for its
     * component; any later bindService for BlackJackService then gets this same instance.
     */
    private BlackJackService bindGameService() {
        final BlackJackService service = Robolectric.setupService(BlackJackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlackJackService.class),
                service.onBind(new Intent(app, BlackJackService.class)));
        return service;
    }

    /**
     * Opens the reset screen on a bound service whose saved game has the given bank, presses
     * reset, and returns the bank the service's game ends with.
     */
    private float resetBank(float bank) {
        prefs.edit().putString("saved_game", Games.json(bank, 5, "WAITING_FOR_DEAL")).commit();
        final BlackJackService service = bindGameService();
        // A one-element array, because the lambda can only capture effectively final locals.
        final boolean[] updated = {false};
        service.setUpdateListener(() -> updated[0] = true);
        final ResetBankActivity activity = Robolectric.buildActivity(ResetBankActivity.class).setup().get();
        // Lets the pending main-thread work run, such as the bind callback, before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        final View reset = activity.findViewById(R.id.btnReset);
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        assertTrue(updated[0]);
        assertEquals(View.GONE, reset.getVisibility());
        assertFalse(activity.isFinishing());
        // The screen stays open right after the click and closes only once three seconds of
        // main-looper clock have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        return service.getBlackJackGame().getBank();
    }

    @Test
    public void theResetScreenSetsALowBankTo100AfterTheAdFails() {
        // A bank of 40 ends at 100.
        assertEquals(100, resetBank(40), 0);
    }

    @Test
    public void theResetScreenAddsFiveToABankOf100OrMore() {
        // A bank of 250 ends at 255, so banks of 100 or more gain 5 instead of being set to 100.
        assertEquals(255, resetBank(250), 0);
    }

    @Test
    public void theResetScreenShowsTheBank() {
        prefs.edit().putString("saved_game", Games.json(40, 5, "WAITING_FOR_DEAL")).commit();
        bindGameService();
        final ResetBankActivity activity = Robolectric.buildActivity(ResetBankActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A bank of 40 is shown with a dollar sign and two decimals.
        assertEquals("Bank: $40.00", ((TextView) activity.findViewById(R.id.tvBank)).getText().toString());
    }

    @Test
    public void theSettingReachesTheRunningGame() {
        prefs.edit().putString("saved_game", Games.dealtJson(9, 1, 8, 13)).commit(); // a blackjack
        // Started without binding; the game is built from saved_game when it is first asked for.
        final BlackJackService service = Robolectric.setupService(BlackJackService.class);
        final BlackJackGame game = service.getBlackJackGame();
        assertEquals(null, game.getAvailbleActions()[2]);
        final BlackJackPreferenceActivity settings = Robolectric.buildActivity(BlackJackPreferenceActivity.class).setup().get();
        // A click on the first item flips the DOUBLE_DOWN_BLACKJACK preference; this first one
        // turns it on.
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        assertTrue(prefs.getBoolean(BlackJackGame.DOUBLE_DOWN_BLACKJACK, false));
        // The game built before the change now offers double down in slot 2, without a restart.
        assertEquals(BlackJackAction.DOUBLE_DOWN, game.getAvailbleActions()[2]);
        // Created while the setting is still on, so the check below shows that the setting is read
        // when the game is built, not when the service is created.
        final BlackJackService fresh = Robolectric.setupService(BlackJackService.class);
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0); // off, before this service's game is asked for
        assertEquals(null, fresh.getBlackJackGame().getAvailbleActions()[2]);
    }

    @Test
    public void onlyTheDoubleDownPreferenceIsKnown() {
        final BlackJackService service = Robolectric.setupService(BlackJackService.class);
        service.getBlackJackGame();
        // With nothing stored, the known key gives false.
        assertEquals(Boolean.FALSE, service.getPreference(BlackJackGame.DOUBLE_DOWN_BLACKJACK));
        assertThrows(UnsupportedOperationException.class, () -> service.getPreference("sound"));
        prefs.edit().putBoolean("sound", true).commit(); // ignored
    }

    @Test
    public void theGameIsSavedOnDestroyAndRestoredOnTheNextStart() {
        prefs.edit().putString("saved_game", Games.dealtJson(10, 5, 7, 6, 2)).commit();
        // Created through a controller so the service can be destroyed later, which setupService
        // alone does not allow.
        final ServiceController<BlackJackService> first = Robolectric.buildService(BlackJackService.class).create();
        first.get().getBlackJackGame().playAction(BlackJackAction.HIT);
        first.destroy();
        final BlackJackGame restored = Robolectric.setupService(BlackJackService.class).getBlackJackGame();
        assertEquals(BlackJackGame.GameState.PLAYER_TURN, restored.getGameState());
        assertEquals(13, restored.getPlayerValue());
        assertEquals(3, restored.getPlayerHands().get(0).size());
        assertEquals(5, restored.getBetSize());
        assertEquals(95, restored.getBank(), 0);
        // The separate bank float holds the same 95, so destroying the service writes both
        // saved_game and bank.
        assertEquals(95, prefs.getFloat("bank", 0), 0);
    }

    @Test
    public void aSavedGameThatDoesNotParseStartsANewGameWithTheSavedBank() {
        // A saved game cut off mid-array, beside a bank float of 3.
        prefs.edit().putString("saved_game", "{\"bank\": [").putFloat("bank", 3).commit();
        final BlackJackGame game = Robolectric.setupService(BlackJackService.class).getBlackJackGame();
        // The new game takes the bank float of 3 rather than a default bank.
        assertEquals(3, game.getBank(), 0);
        assertEquals(BlackJackGame.GameState.BUSTED, game.getGameState()); // a bank of 100 would deal
    }

    @Test
    public void theHelpShowsItsMarkupAndBackCloses() {
        final BlackJackHelpActivity help = Robolectric.buildActivity(BlackJackHelpActivity.class).setup().get();
        final CharSequence text = ((TextView) help.findViewById(R.id.instructions)).getText();
        // The instructions are rendered as markup, so the tags are gone and a single bold span
        // remains.
        assertTrue(text instanceof Spanned);
        assertFalse(text.toString().contains("<b>"));
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), android.text.style.StyleSpan.class).length);
        help.findViewById(R.id.btnBack).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theTrackerIsBuiltOnceAndTracksViews() {
        final BlackJackApp blackJackApp = (BlackJackApp) app;
        assertSame(blackJackApp.getTracker(), blackJackApp.getTracker());
        // The stub's default is 1800, so 300 here was set by the application.
        assertEquals(300, GAServiceManager.getInstance().getDispatchPeriod());
        Robolectric.setupService(BlackJackService.class);
        // Starting the service records its screen as a view hit, which the tracker prefixes with
        // "appview ".
        assertTrue(blackJackApp.getTracker().getHits().contains("appview /BlackjackService"));
    }
}
