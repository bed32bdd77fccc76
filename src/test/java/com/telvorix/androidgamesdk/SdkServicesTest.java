/*
 * Runs the SDK's shared services under Robolectric against the test application: the sound
 * manager, the game database, layout-based dialogs, font-loading views, crash reporting, analytics
 * tracking and the app-wide configuration. Each test builds what it needs from the application
 * held in the app field, and the dialog and tracking tests start a real activity lifecycle through
 * the bare Game activity. The sound test depends on call order: the getter throws before the
 * manager is initialised, and a second initialisation throws. The configuration test alone swaps
 * the application for TestGameApp, so the SDK loads that app's configuration at startup.
 */
package com.telvorix.androidgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.telvorix.androidgamesdk.activities.BaseActivity;
import com.telvorix.androidgamesdk.activities.ConfigHolder;
import com.telvorix.androidgamesdk.activities.CrashReporter;
import com.telvorix.androidgamesdk.activities.GameApp;
import com.telvorix.androidgamesdk.activities.GameConfig;
import com.telvorix.androidgamesdk.ui.CustomButton;
import com.telvorix.androidgamesdk.ui.CustomTextView;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sound, data, dialogs, font views, reporting and the app classes. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {

    /**
     * Robolectric's application for the running test, used as the context for every service built
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A bare subclass, so that Robolectric can build and drive the SDK's base activity as a
     * concrete activity.
     */
    public static class Game extends BaseActivity {
    }

    /** A game's app, whose configuration the SDK keeps. */
    public static class TestGameApp extends GameApp {
        /**
         * A dynamic proxy whose every call returns null; the configuration test compares only its
         * identity, so no behaviour is needed.
         */
        static final GameConfig CONFIG = (GameConfig) Proxy.newProxyInstance(GameConfig.class.getClassLoader(),
                new Class<?>[] {GameConfig.class}, (proxy, method, args) -> null);

        @Override
        protected GameConfig loadConfig() {
            // Hands back the same static instance each time, so the test can check with assertSame
            // that both the holder and the app return this object.
            return CONFIG;
        }
    }

    @Test
    public void theSoundManagerIsMadeOnceAndPlaysWinnerAndLoserSoundsUnlessSoundIsOff() {
        // Before any initialisation the getter throws UnsupportedOperationException, not null.
        assertThrows(UnsupportedOperationException.class, SoundManager::getSoundManagerInstance);
        SoundManager.initSoundManager(app, true); // OpenSL isn't here: the Java pool plays
        // A second initialisation also throws, so the instance made above is the only one the rest
        // of the test sees.
        assertThrows(UnsupportedOperationException.class, () -> SoundManager.initSoundManager(app));
        final SoundManager sounds = SoundManager.getSoundManagerInstance();
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Registers media info for every source, so the shadow players accept any resource id
        // instead of failing at prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Records the shadow of each MediaPlayer as it is created, so the test can count players
        // and read their sources.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        sounds.addSound(1, 100);
        sounds.play(1);
        sounds.addWinningSound(101);
        sounds.addWinningSound(102);
        sounds.play(SoundManager.LOSER);
        sounds.play(SoundManager.WINNER);
        sounds.setUseSound(false);
        sounds.play(SoundManager.RANDOM_WINNER);
        // Only two players exist: the plain sound added with id 1 creates none, and RANDOM_WINNER
        // creates none once sound is turned off.
        assertEquals(2, players.size());
        // The LOSER play created the first player, with resource 102, and the WINNER play created
        // the second, with 101.
        assertEquals(102, players.get(0).getSourceResId());
        assertEquals(101, players.get(1).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // both sounds end
        // After the looper runs two seconds ahead, the started player has reached END, so it is
        // released once it finishes.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void gameDataOpensAndClosesItsDatabase() {
        final AndroidData data = new AndroidData(app);
        // open reports success with true and creates the database file under the app's database
        // path.
        assertTrue(data.open());
        assertTrue(app.getDatabasePath("gamedata.db").exists());
        data.close();
    }

    @Test
    public void aDialogIsBuiltFromALayout() {
        // setup takes the activity through create, start and resume, so it can host a dialog.
        final Activity activity = Robolectric.buildActivity(Game.class).setup().get();
        final AndroidDialog dialog = new AndroidDialog(activity, com.telvorix.blackjack.R.layout.reset_bank_layout, 0);
        // A one-element array, so the click lambda can change the count.
        final int[] clicks = {0};
        dialog.setButton(com.telvorix.blackjack.R.id.btnReset, "Go", v -> clicks[0]++);
        dialog.setText(com.telvorix.blackjack.R.id.tvBank, "<b>Bank</b>");
        dialog.setVisible(com.telvorix.blackjack.R.id.btnReset, View.VISIBLE);
        // An id that is missing from the layout is skipped without an exception.
        dialog.setImage(com.telvorix.blackjack.R.id.title, null); // not in this layout: ignored
        dialog.show();
        // show hands the dialog itself to the window system, so it is the latest dialog
        // Robolectric recorded.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        final Button button = dialog.findViewById(com.telvorix.blackjack.R.id.btnReset);
        assertEquals("Go", button.getText().toString());
        button.performClick();
        assertEquals(1, clicks[0]);
        final TextView bank = dialog.findViewById(com.telvorix.blackjack.R.id.tvBank);
        assertEquals("Bank", bank.getText().toString());
        // The markup is parsed: the view shows only "Bank" and holds a Spanned, not the raw tags.
        assertTrue(bank.getText() instanceof Spanned);
    }

    @Test
    public void fontViewsLoadTheFontAssetTheirLayoutNames() {
        final AttributeSet plain = Robolectric.buildAttributeSet().build();
        // With no font attribute, the custom view keeps the same default typeface as a plain
        // TextView.
        assertEquals(new TextView(app, plain).getTypeface(), new CustomTextView(app, plain).getTypeface());
        final String asset = "fonts/DejaVuSansMono-Oblique.ttf";
        final AttributeSet font = Robolectric.buildAttributeSet().addAttribute(R.attr.font, asset).build();
        // Robolectric records the asset path as the typeface's family name, which shows the view
        // loaded the asset named in its attribute.
        assertEquals(asset, shadowOf(new CustomTextView(app, font).getTypeface()).getFontDescription().getFamilyName());
        assertEquals(asset, shadowOf(new CustomButton(app, font).getTypeface()).getFontDescription().getFamilyName());
        // A font asset that can't be found fails the view's construction with a RuntimeException.
        assertThrows(RuntimeException.class, () -> new CustomTextView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.font, "fonts/missing.ttf").build()));
    }

    @Test
    public void crashesAreSavedAndFoundAtTheNextStart() throws Exception {
        CrashReporter.init(app, "app-id");
        CrashReporter.log("tag", new IllegalStateException("boom"));
        // log writes exactly one entry under the CrashReporter tag.
        assertEquals(1, ShadowLog.getLogsForTag("CrashReporter").size());
        // The exception is also saved as a ".stacktrace" file in the app's files directory.
        final File[] traces = app.getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace"));
        assertEquals(1, traces.length);
        assertTrue(new String(Files.readAllBytes(traces[0].toPath())).contains("boom"));
        final boolean[] found = {false};
        // HockeyApp's registration scans for saved traces and calls this listener when it finds
        // one, which stands in for the next app start.
        CrashManager.register(app, "app-id", new CrashManagerListener() {
            @Override
            public Boolean onCrashesFound() {
                found[0] = true;
                return true;
            }
        });
        assertTrue(found[0]);
    }

    @Test
    public void activitiesAreTracked() {
        final Activity game = Robolectric.buildActivity(Game.class).setup().get();
        // onStart sends an appview hit named by the activity's class name.
        TrackingReporter.onStart(game);
        assertTrue(EasyTracker.getTracker().getHits().contains("appview " + Game.class.getName()));
        assertTrue(GoogleAnalytics.getInstance(game).isDebugEnabled());
        TrackingReporter.setCampaign("utm_source=test");
        assertTrue(EasyTracker.getTracker().getHits().contains("campaign utm_source=test"));
        // The dispatch interval is passed through to the analytics service manager's dispatch
        // period.
        TrackingReporter.setDispatchInterval(60);
        assertEquals(60, GAServiceManager.getInstance().getDispatchPeriod());
        TrackingReporter.onStop(game);
        // The activities package's Tracker takes the same started and stopped activity.
        com.telvorix.androidgamesdk.activities.Tracker.start(game);
        com.telvorix.androidgamesdk.activities.Tracker.stop(game);
        // The SDK's base activity routes the volume keys to the music stream.
        assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
    }

    @Test
    @Config(application = TestGameApp.class)
    public void theGameAppKeepsItsConfiguration() {
        final TestGameApp gameApp = (TestGameApp) RuntimeEnvironment.getApplication();
        assertSame(TestGameApp.CONFIG, ConfigHolder.getConfig());
        assertSame(TestGameApp.CONFIG, gameApp.getConfig());
        assertEquals("com.telvorix.blackjack", GameApp.PACKAGE_NAME);
        // isDonut is true under the SDK level that Robolectric emulates.
        assertTrue(AndroidUtils.isDonut());
    }
}
