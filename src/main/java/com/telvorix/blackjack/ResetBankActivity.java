package com.telvorix.blackjack;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.text.NumberFormat;

public class ResetBankActivity extends Activity implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener {

    private static final String MOPUB_AD_ID = "YOUR_MOPUB_AD_UNIT_ID";

    private BlackJackGame blackJackGame;

    private BlackJackService blackJackService;

    private final static NumberFormat CURRENCY_INSTANCE = NumberFormat.getCurrencyInstance();

    private MoPubInterstitial interstitial;
    
    private static final int BONUS_BANK = 5;

    private final ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            ResetBankActivity.this.blackJackService = ((BlackJackService.LocalBinder) service)
                    .getBlackJackServiceInstance();
            ResetBankActivity.this.blackJackGame = ResetBankActivity.this.blackJackService.getBlackJackGame();
            // This runs only after blackJackGame is assigned, because updateBankTextView reads it.
            updateBankTextView();
        }
    };

    /**
     * Sets the layout for the activity, registers the reset button listener
     * and starts loading the interstitial ad.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_bank_layout);
        final View resetButton = findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);
        // Create the interstitial.
        interstitial = new MoPubInterstitial(this, MOPUB_AD_ID);
        showInterstitial();
        
        final BlackJackApp app = (BlackJackApp) getApplication();
        app.getTracker().trackView("/ResetBankActivity");
    }

    /**
     * Hides the progress indicator and shows the reset button.
     */
    protected void initLayout() {
        // Ad callbacks call this, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progress).setVisibility(View.GONE);
                findViewById(R.id.btnReset).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Upon resuming, this method of the activity will update the display for
     * the user bank field if the blackJackGame object is not null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Binding is asynchronous, so onResume can run before onServiceConnected has set the game.
        if (blackJackGame != null) {
            updateBankTextView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * When the activity starts, this method will create an Intent object to
     * start and bind to the service. This allows the activity to interact with
     * the underlying BlackJackService object.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final Intent service = new Intent(this, BlackJackService.class);
        // BIND_AUTO_CREATE creates the service if needed; each bind here is paired with the unbind
        // in onStop.
        bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any exception from unbinding, such as when no binding exists, is ignored.
        try {
            unbindService(conn);
        } catch (final Exception e) {
        }
    }

    /**
     * When the user clicks on the reset button, the bank is set to 100, or
     * raised by a small bonus if it already holds at least 100, and the
     * activity finishes shortly after.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btnReset:
            // Hiding the button right away stops a second tap from applying the reset or bonus
            // twice before the activity finishes.
            findViewById(R.id.btnReset).setVisibility(View.GONE);
            float bank;
            // Below 100 the bank is set to exactly 100; at 100 or more the bonus is added. For
            // example, 40 becomes 100 and 250 becomes 255.
            bank = (blackJackGame.getBank() >= BlackJackGame.START_BANK) ? (blackJackGame.getBank() + BONUS_BANK) : BlackJackGame.START_BANK;
            blackJackGame.setBank(bank);
            blackJackService.update();
            updateBankTextView();
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    ResetBankActivity.this.finish();
                    // References are cleared after finish so the null check in onResume skips the
                    // bank text from now on.
                    ResetBankActivity.this.blackJackGame = null;
                    ResetBankActivity.this.blackJackService = null;
                }
            };
            // The new bank stays on screen for 3000 ms before the activity closes. The Handler is
            // created in a click callback on the main thread, so the runnable runs there too.
            handler.postDelayed(r, 3000);
            break;
        }
    }

    /**
     * This will show the ad after initializing the InterstitialListener
     * implementation for this class and loading the ad from MoPub
     */
    public void showInterstitial() {
        // The listener is set before load so no load callback is missed.
        interstitial.setInterstitialAdListener(this);
        interstitial.load();
    }

    @Override
    protected void onDestroy() {
        interstitial.destroy();
        super.onDestroy();
    }

    /**
     * This method updates the Current Bank quantity field based on the object
     * blackJackGame
     */
    protected void updateBankTextView() {
        ((TextView) findViewById(R.id.tvBank))
                .setText(getText(R.string.current_bank) + ": " + CURRENCY_INSTANCE.format(blackJackGame.getBank()));
    }

    @Override
    public void onInterstitialClicked(final MoPubInterstitial interstitial) {

    }

    /**
     * When the ad is dismissed, the reset button is shown.
     */
    @Override
    public void onInterstitialDismissed(final MoPubInterstitial interstitial) {
        initLayout();
        final BlackJackApp app = (BlackJackApp) getApplication();
        app.getTracker().trackView("/AdDismissed");

    }

    /**
     * If the ad loading fails, the reset button is shown.
     */
    @Override
    public void onInterstitialFailed(final MoPubInterstitial interstitial, final MoPubErrorCode errorCode) {
        initLayout();
        final BlackJackApp app = (BlackJackApp) getApplication();
        app.getTracker().trackView("/AdFailed");
    }

    /**
     * If the ad loading succeeds then the ad will be shown to the user
     */
    @Override
    public void onInterstitialLoaded(final MoPubInterstitial ad) {
        if (interstitial.isReady()) {
            interstitial.show();
            final BlackJackApp app = (BlackJackApp) getApplication();
            app.getTracker().trackView("/ShowAd");
        }
        // The button is revealed whether or not the ad was shown.
        initLayout();
    }

    @Override
    public void onInterstitialShown(final MoPubInterstitial interstitial) {

    }
}
