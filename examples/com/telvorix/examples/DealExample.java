/*
 * Runs a card-dealing game inside an Android activity under Robolectric and saves what it drew as
 * PNG files. DealGame puts a shuffled 52-card deck in holder 1 during setup and queues four deal
 * actions with a 300 ms delay. Its touch handler turns every tap into one more deal, and each deal
 * moves the top card to holder 2. DealActivity stacks the ad view above an AndroidGameView and
 * starts an AndroidGameThread for the game once the view reports it is ready. The run creates the
 * activity and points the game at a bitmap-backed SurfaceHolder. It fires the surface callbacks by
 * hand, taps once, waits three seconds and pauses the game, then writes game.png and screen.png.
 */
package com.telvorix.examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.telvorix.ads.AndroidAD;
import com.telvorix.androidgamesdk.AndroidBitmapManager;
import com.telvorix.androidgamesdk.AndroidCard;
import com.telvorix.androidgamesdk.AndroidGame;
import com.telvorix.androidgamesdk.AndroidGameAction;
import com.telvorix.androidgamesdk.AndroidGameObject;
import com.telvorix.androidgamesdk.AndroidGameThread;
import com.telvorix.androidgamesdk.Deck;
import com.telvorix.androidgamesdk.MapPoint;
import com.telvorix.androidgamesdk.TouchEventListener;
import com.telvorix.androidgamesdk.ViewStateListener;
import com.telvorix.androidgamesdk.activities.BaseActivity;
import com.telvorix.androidgamesdk.activities.GameConfig;
import com.telvorix.androidgamesdk.views.AndroidGameView;
import com.telvorix.blackjack.BlackJackBitmapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The game SDK's example: a deck of cards dealt, one card a tap or every 300 ms, to a second deck,
 * in an activity with an ad above the game. It runs under Robolectric, which plays Android:
 *
 *   mvn -q test -Dtest=DealExample -Dout=target/example
 *
 * and writes the game's bitmap (game.png) and the whole screen with the ad (screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealExample {

    /** The game: deck 1 deals to deck 2, whose cards show face up. */
    public static class DealGame extends AndroidGame {
        /**
         * The only action code this game handles; timed deals and taps both carry it.
         */
        private static final int DEAL = 1;
        /**
         * Kept only so loadBitmapManager can build the card bitmaps from it.
         */
        private final transient Context context;
        /**
         * The ids 1 and 2 are the keys that map() uses to place these two holders.
         */
        private final Deck deck = new Deck(1);
        private final Deck dealt = new Deck(2);

        public DealGame(Context context) {
            this.context = context;
            // The tap's position is ignored: any touch yields a deal with no delay.
            setTouchHandler((game, event) -> new AndroidGameAction(DEAL));
        }

        @Override
        protected AndroidBitmapManager loadBitmapManager() {
            return new BlackJackBitmapManager(context); // card faces in slots 0-51, the back in 54
        }

        @Override
        protected void doSetup() {
            gameObjectsList.add(deck);
            gameObjectsList.add(dealt);
            // The two holders are placed by the current orientation's map before any card is put
            // in them.
            arrangeObjects(screenWidth, screenHeight);
            final ArrayList<AndroidGameObject> cards = new ArrayList<AndroidGameObject>();
            // Values 0 to 51 are also the slots of the card faces in the bitmap manager.
            for (int card = 0; card < 52; card++) {
                cards.add(new AndroidCard(0, 0, card, getBitmapManager()));
            }
            deck.addAll(cards);
            // The deck is shuffled only after all 52 cards are in it.
            deck.shuffle();
            deck.setShowCount(true);
            dealt.setExainationMode(true);
            // Four deals are queued here, and the run adds one more with its tap, so at most five
            // cards reach holder 2.
            for (int i = 0; i < 4; i++) {
                addAction(new AndroidGameAction(DEAL, 300));
            }
            setGameState(RUNNING);
        }

        @Override
        protected void doAction(AndroidGameAction action) {
            // A null action or any code other than DEAL is ignored.
            if (action != null && action.action == DEAL) {
                deck.deal(dealt);
                // Each deal moves holder 2 right by 30 px, so in portrait it goes from x 100 to
                // 130, then 160 and so on.
                dealt.setXpos(dealt.xPos + 30); // the next card lands beside this one
            }
        }

        /**
         * The MapPoint arguments are x, y, width and height. The deck stays at (20, 20) and only
         * the dealt pile's corner depends on orientation; both are 56 by 74.
         */
        private HashMap<Integer, MapPoint> map(int dealtX, int dealtY) {
            final HashMap<Integer, MapPoint> map = new HashMap<Integer, MapPoint>();
            map.put(1, new MapPoint(20, 20, 56, 74));
            map.put(2, new MapPoint(dealtX, dealtY, 56, 74));
            return map;
        }

        @Override
        protected HashMap<Integer, MapPoint> getPortraitMap() {
            // In portrait the dealt pile sits below the deck.
            return map(100, 200);
        }

        @Override
        protected HashMap<Integer, MapPoint> getLandScapeMap() {
            // In landscape the dealt pile sits to the right of the deck.
            return map(240, 60);
        }

        @Override
        protected void doPreDraw(Canvas canvas) {
            // Fills the whole canvas with green before the objects are drawn.
            canvas.drawColor(Color.rgb(56, 142, 60));
        }

        @Override
        protected void doPostDraw(Canvas canvas) {
        }

        @Override
        protected void screenSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        }
    }

    /** The activity: the ad above the game's view; the game runs on its own thread while the view is ready. */
    public static class DealActivity extends BaseActivity implements ViewStateListener, TouchEventListener {
        /**
         * These fields are package-visible, and the run reads them directly.
         */
        DealGame game;
        AndroidGameView view;
        AndroidAD ad;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            game = new DealGame(this);
            // No attribute set is given, so the banner gets its unit id from setAdUnitId on the
            // next line.
            ad = new AndroidAD(this, null);
            ad.setAdUnitId("example-banner");
            // The house ad opens the market page for this app's own package name; HouseAdUnit
            // ignores the 0.
            ad.setHouseAd(GameConfig.GOOGLE_MARKET_URI + getPackageName(), 0);
            view = new AndroidGameView(this, null);
            // Frames go to the view's holder until the run swaps in a bitmap-backed one.
            game.setSurfaceHolder(view.getHolder());
            view.setViewStateListener(this);
            view.setTouchEventListener(this);
            final LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(ad);
            // A height of 0 with weight 1 gives the game view all the height left under the ad.
            root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        }

        @Override
        protected void onResume() {
            // The activity resumes first, then the game and the ad.
            super.onResume();
            game.onResume();
            ad.onResume();
        }

        @Override
        protected void onPause() {
            // The game and the ad pause before the activity does, the reverse of the resume order.
            game.onPause();
            ad.onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            // Only the ad needs releasing here; the game is stopped through onPause.
            ad.onDestroy();
            super.onDestroy();
        }

        @Override
        public void onViewReady() {
            // A new thread is made each time the view becomes ready, and the game keeps it through
            // setAndroidThread.
            final AndroidGameThread thread = new AndroidGameThread();
            thread.setAndroidGame(game);
            game.setAndroidThread(thread);
            thread.startThread();
        }

        /** AndroidGameView reports height, width, old height, old width. */
        @Override
        public void onViewChanged(int height, int width, int oldHeight, int oldWidth) {
            // The listener receives height first, while the game wants width first, so the
            // arguments are swapped here.
            game.onSizeChanged(width, height, oldWidth, oldHeight);
        }

        @Override
        public void onViewUnavailable() {
            // Losing the view pauses the game, just as the activity's onPause does.
            game.onPause();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches reach the game, whose touch handler turns them into deals.
            return game.onTouchEvent(event);
        }
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume. Idling the main looper runs
        // the pending layout, so the view has a size before a bitmap is made from it.
        final DealActivity activity = Robolectric.buildActivity(DealActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final AndroidGameView view = activity.view;
        // Android's part: a screen to draw on, and the surface's creation.
        final Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Frames from now on land in the screen bitmap, because ScreenSurface's lockCanvas draws
        // onto it.
        activity.game.setSurfaceHolder(ScreenSurface.on(screen));
        // No real surface is created under Robolectric, so each callback registered on the fake
        // holder is told the surface was created.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        final long now = SystemClock.uptimeMillis();
        // One tap at (100, 100) in the view adds a fifth deal.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Three seconds give the game thread time to run the four 300 ms deals and the tap.
        Thread.sleep(3000);
        activity.game.onPause();

        // The output folder comes from the out system property and defaults to target/example;
        // mkdirs creates it if needed.
        final File out = new File(System.getProperty("out", "target/example"));
        out.mkdirs();
        write(activity.game.getGameBitmap(), new File(out, "game.png"));
        final View root = activity.findViewById(android.R.id.content);
        final Bitmap whole = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(whole);
        root.draw(canvas);
        // root.draw paints the ad and the layout, but the game's frames are only in the screen
        // bitmap, so that bitmap is laid over at the view's offset.
        canvas.drawBitmap(screen, view.getLeft(), view.getTop(), null);
        write(whole, new File(out, "screen.png"));
        // Child 1 of the ad is the house image; if it is visible, the banner is not showing.
        System.out.println("dealt " + activity.game.dealt.size() + " cards; "
                + (activity.ad.getChildAt(1).getVisibility() == View.VISIBLE ? "house ad shown" : "banner shown"));
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect; the stream closes even if compress
     * fails.
     */
    private static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("wrote " + file.getPath());
    }
}
