/*
 * Runs AndroidGame's frame by calling work() directly, with no thread. TestGame turns a touch at x
 * into action x and records each action it performs. Its setup adds holder 7 and marks the game
 * running. Holder 7 is placed by the portrait or the landscape map, and the background is filled
 * with a colour the test can change. startedGame draws onto a 60 by 80 bitmap through
 * ScreenSurface and reports that size, from 0 by 0, before any frame.
 */
package com.telvorix.androidgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.telvorix.examples.ScreenSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** AndroidGame's frame: touches, actions, updates and drawing, as a game subclass joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLoopTest {

    /** Counts its loads: slot n is an n-pixel-wide bitmap. */
    static class CountingBitmaps extends AndroidBitmapManager {
        /**
         * Counts loadBitmap calls, so a test can tell whether a slot was loaded again.
         */
        int loads;

        CountingBitmaps(Context context) {
            super(context);
        }

        @Override
        protected int totalBitmaps() {
            return 10;
        }

        @Override
        protected Bitmap loadBitmap(int slot) {
            loads++;
            // The bitmap's width identifies its slot: slot 4 gives a 5-pixel-wide bitmap.
            return Bitmap.createBitmap(slot + 1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    /** A touch at x becomes action x; the background is a colour the test sets. */
    static class TestGame extends AndroidGame {
        final List<Integer> done = new ArrayList<Integer>();
        final AndroidGameObjectHolder holder = new AndroidGameObjectHolder(7);
        final List<String> sizes = new ArrayList<String>();
        int background = Color.RED;

        TestGame() {
            // The touch's x becomes the action code, so a touch at 42 gives action 42.
            setTouchHandler((game, event) -> new AndroidGameAction((int) event.getX()));
        }

        @Override
        protected void doAction(AndroidGameAction action) {
            done.add(action.action);
        }

        @Override
        protected void doSetup() {
            gameObjectsList.add(holder);
            setGameState(RUNNING);
        }

        @Override
        protected HashMap<Integer, MapPoint> getPortraitMap() {
            final HashMap<Integer, MapPoint> map = new HashMap<Integer, MapPoint>();
            // MapPoint takes x, y, width and height. In portrait holder 7 is 30 by 40 at (1, 2);
            // in landscape it is 40 by 30 at (50, 5).
            map.put(7, new MapPoint(1, 2, 30, 40));
            return map;
        }

        @Override
        protected HashMap<Integer, MapPoint> getLandScapeMap() {
            final HashMap<Integer, MapPoint> map = new HashMap<Integer, MapPoint>();
            map.put(7, new MapPoint(50, 5, 40, 30));
            return map;
        }

        @Override
        protected void doPreDraw(Canvas canvas) {
            canvas.drawColor(background);
        }

        @Override
        protected void doPostDraw(Canvas canvas) {
        }

        @Override
        protected AndroidBitmapManager loadBitmapManager() {
            return new CountingBitmaps(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void screenSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            // Records each size change as "new from old", for example "80x60 from 60x80".
            sizes.add(width + "x" + height + " from " + oldWidth + "x" + oldHeight);
        }
    }

    private final Bitmap screen = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);

    private TestGame startedGame() {
        final TestGame game = new TestGame();
        game.setSurfaceHolder(ScreenSurface.on(screen));
        // Reporting a 60 by 80 size, taller than wide, places holder 7 by the portrait map before
        // any frame.
        game.onSizeChanged(60, 80, 0, 0);
        return game;
    }

    @Test
    public void aBitmapIsLoadedOnceAndKept() {
        final CountingBitmaps bitmaps = new CountingBitmaps(RuntimeEnvironment.getApplication());
        final Bitmap four = bitmaps.get(4);
        // The second get returns the same bitmap without loading it again, so loads stays 1.
        assertSame(four, bitmaps.get(4));
        assertEquals(5, four.getWidth());
        assertEquals(1, bitmaps.loads);
    }

    @Test
    public void touchesBecomeActionsInTheNextFrame() {
        final TestGame game = startedGame();
        game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 42, 3, 0));
        game.addAction(5);
        game.work();
        // Both actions were queued before the frame. The queued action 5 runs before action 42
        // from the touch, and both run in one frame.
        assertEquals(List.of(5, 42), game.done);
    }

    @Test
    public void aDelayedActionHoldsBackTheQueueAndUniqueActionsAreQueuedOnce() throws InterruptedException {
        final TestGame game = startedGame();
        // Action 1 waits 500 ms. Action 2 is added twice as unique, so it is queued only once.
        game.addAction(new AndroidGameAction(1, 500));
        game.addAction(new AndroidGameAction(2), true);
        game.addAction(new AndroidGameAction(2), true);
        game.work();
        game.work(); // the first frame counts from setup
        // While the delayed action 1 waits, action 2 behind it does not run either.
        assertEquals(List.of(), game.done);
        Thread.sleep(600);
        game.work();
        game.work();
        // After 600 ms, two frames run action 1 and then action 2, which runs once.
        assertEquals(List.of(1, 2), game.done);
    }

    @Test
    public void aThreadStartsAgainAfterItEnds() throws InterruptedException {
        // An array lets the anonymous thread see the latch that is swapped in later.
        final CountDownLatch[] worked = {new CountDownLatch(1)};
        final AndroidThread thread = new AndroidThread() {
            @Override
            protected void work() {
                worked[0].countDown();
            }
        };
        thread.startThread();
        // endThread reports true for a thread that stopped. The later startThread runs work again,
        // which the new latch sees.
        assertTrue(thread.endThread());
        worked[0] = new CountDownLatch(1);
        thread.startThread();
        assertTrue(worked[0].await(10, TimeUnit.SECONDS));
        assertTrue(thread.endThread());
    }

    @Test
    public void onlyTheDirtyAreaIsRedrawnAndAPausedGameIsDimmed() {
        final TestGame game = startedGame();
        game.work();
        // The first frame draws the whole screen red.
        assertEquals(Color.RED, screen.getPixel(30, 40));
        game.background = Color.BLUE;
        game.work();
        assertEquals(Color.RED, screen.getPixel(30, 40)); // nothing changed, nothing redrawn
        // Marking the whole screen dirty makes the next frame redraw it in blue.
        game.invalidateScreen();
        game.work();
        assertEquals(Color.BLUE, screen.getPixel(30, 40));
        game.setGameState(AndroidGame.PAUSED);
        game.work();
        // A paused frame dims the screen, so blue drops below 255, while the game's own bitmap
        // keeps pure blue.
        assertTrue(Color.blue(screen.getPixel(30, 40)) < 255);
        assertEquals(Color.BLUE, game.getGameBitmap().getPixel(30, 40));
    }

    @Test
    public void objectsAreArrangedByThePortraitOrLandscapeMap() {
        final TestGame game = startedGame();
        assertEquals(1, game.holder.xPos);
        assertEquals(40, game.holder.getHeight());
        // 80 by 60 is wider than tall, so the landscape map applies: x 50 and width 40.
        // screenSizeChanged gets the new and the old size.
        game.onSizeChanged(80, 60, 60, 80);
        assertEquals(50, game.holder.xPos);
        assertEquals(40, game.holder.getWidth());
        assertEquals(List.of("80x60 from 60x80"), game.sizes);
    }
}
