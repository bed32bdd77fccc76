/*
 * Tests AndroidAD under Robolectric with AsyncTask work routed to a PausedExecutorService. A
 * background request runs only when requestsRun runs it, and its answer arrives once the main
 * looper idles. Each retry is then timed exactly by idling the looper. The tests check the house
 * ad's visibility and link, the doubling retry delay and its limit, the reset after a load, and
 * that pausing or destroying stops new requests.
 */
package com.telvorix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The ad view: the house ad shows while the banner fails, and the banner is asked again later and later. */
@RunWith(RobolectricTestRunner.class)
public class AndroidADTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds queued tasks until runAll runs them on the calling thread.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @After
    public void tearDown() {
        // Clears the executor override so it does not leak into later tests.
        ShadowPausedAsyncTask.reset();
    }

    /** Runs the requests waiting in the background, then delivers their answers. */
    private boolean requestsRun() {
        // runAll returns how many tasks ran. Idling the main looper then delivers their results,
        // which may schedule the next retry.
        final boolean any = background.runAll() > 0;
        shadowOf(Looper.getMainLooper()).idle();
        return any;
    }

    @Test
    public void theHouseAdShowsAndTheFailingBannerIsRetriedWithADoublingDelayTwentyTimesAtMost() {
        // From here on, every AsyncTask the ad starts waits in the background executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        final AndroidAD ad = new AndroidAD(app, Robolectric.buildAttributeSet()
                .addAttribute(com.telvorix.androidgamesdk.R.attr.adId, "banner-unit").build());
        ad.setHouseAd("market://details?id=com.telvorix.blackjack", 0);
        // Child 0 is the inflated banner layout and child 1 is the house image.
        final View banner = ad.getChildAt(0);
        final View house = ad.getChildAt(1);
        final MoPubView moPubView = banner.findViewById(R.id.adview);
        assertEquals("banner-unit", moPubView.getAdUnitId());
        assertEquals(View.VISIBLE, house.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // Tapping the house image starts an activity whose data is the market link.
        house.performClick();
        assertEquals("market://details?id=com.telvorix.blackjack", shadowOf(app).getNextStartedActivity().getDataString());

        ad.onResume();
        // The first request runs here; from then on every answer is a failure until a load is
        // reported by hand.
        assertTrue(requestsRun());
        // The retry after failure n waits 2000 × 2^(n−1) ms: 2000, 4000, 8000 and so on, up to
        // 2000 × 2^18 ms after the 19th. With the first request that makes 20 in all.
        long delay = 2000;
        for (int failures = 1; failures < 20; failures++, delay *= 2) {
            assertEquals(View.VISIBLE, house.getVisibility());
            // One millisecond short of the delay nothing is queued, and the last millisecond
            // queues the retry, so the delay is exact.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 1));
            assertFalse(background.hasQueuedTasks());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertTrue(requestsRun());
        }
        // After 20 requests, even a year brings no further one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(365));
        assertFalse(background.hasQueuedTasks());

        // A reported load hides the house image and shows the banner.
        ad.onSuccessfullAdLoad(moPubView);
        assertEquals(View.GONE, house.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aLoadStartsTheDelayAfresh() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // An empty attribute set gives the banner no unit id.
        final AndroidAD ad = new AndroidAD(app, Robolectric.buildAttributeSet().build());
        ad.onResume();
        assertTrue(requestsRun());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(requestsRun()); // the second failure: the next try would wait 4 s
        // A load followed by a failure makes the next wait 2 s again, not the 4 s that would have
        // followed the second failure.
        ad.onSuccessfullAdLoad(null);
        ad.onFailedAdLoad(null, -503);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(background.hasQueuedTasks());
    }

    @Test
    public void pauseResumeAndDestroyReachTheBanner() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        final AndroidAD ad = new AndroidAD(app, Robolectric.buildAttributeSet().build());
        final MoPubView moPubView = ad.getChildAt(0).findViewById(R.id.adview);
        // Pausing turns off the banner's autorefresh.
        ad.onPause();
        assertFalse(moPubView.getAutorefreshEnabled());
        // The request made while paused still runs in the background, but nothing reaches the
        // banner, so no failure schedules a retry.
        ad.getAd(true);
        assertTrue(requestsRun());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(background.hasQueuedTasks()); // paused: no request reached the banner, so none failed
        ad.onResume();
        assertTrue(moPubView.getAutorefreshEnabled());
        // After destroy, the work still queued runs, but nothing new is queued.
        ad.onDestroy();
        assertTrue(requestsRun());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(background.hasQueuedTasks()); // destroyed: the banner answers no more
    }
}
