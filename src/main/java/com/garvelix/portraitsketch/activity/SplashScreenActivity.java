/*
 * Keeps the splash screen up while billing, consent and ads start, then moves on to MainActivity.
 * BillingManager's ready callback starts the flow: premium users go straight to the polling timer,
 * and other users go through consent, with ads starting once consent allows requests. The timer's
 * ConnectionCheckTask first runs after two seconds and then every second, and decides whether to
 * show a loaded interstitial or give up. Pausing, except while an interstitial is showing, cancels
 * the timer and sets timerCanceled, so the next onResume opens MainActivity directly.
 */
package com.garvelix.portraitsketch.activity;

import com.google.android.ump.FormError;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.garvelix.portraitsketch.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import ads.InterstitialAds;
import ads.ConsentManager;

import billing.BillingManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashScreenActivity extends Activity {
    /**
     * Both the direct consent check and the consent callback can reach startAds, and this flag
     * makes ads start only once.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Set on pause; it keeps scheduleTimer from starting a timer and makes onResume go straight to
     * MainActivity.
     */
    private boolean timerCanceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        // Multiplies the spinner's colors by black so it is drawn dark.
        indeterminateDrawable.setColorFilter(android.graphics.Color.BLACK, PorterDuff.Mode.MULTIPLY);

        timerCanceled = false;

        BillingManager billingManager = BillingManager.getInstance(this);
        billingManager.setOnReadyListener(this::onStartupReady);
        billingManager.start(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer was already cancelled when the ad was shown, and the ad callback opens
        // MainActivity, so this pause is not handled as leaving the screen.
        if (InterstitialAds.isShowingAd)
            return;

        if (timerTask != null)
            timerTask.cancel();

        timerCanceled = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (timerCanceled)
            openMainActivity();
    }

    private void requestConsent() {
        ConsentManager consentManager = ConsentManager.getInstance(getApplicationContext());

        consentManager.gatherConsent(
                this,
                error -> onConsentInfoUpdated(consentManager, error));

        // Consent from an earlier session may already allow ads, so startAds is tried here and not
        // only in the callback.
        if (consentManager.canRequestAds())
            startAds();
    }

    private void onConsentInfoUpdated(ConsentManager consentManager, FormError error) {
        if (error != null)
            Log.w(
                    "GoogleMobileAdsConsentManager",
                    String.format("%s: %s", error.getErrorCode(), error.getMessage()));

        if (consentManager.canRequestAds())
            startAds();
    }

    private void startAds() {
        if (adsInitialized.getAndSet(true))
            return;

        // Initialization runs on a new thread; for non-premium users this is also where the
        // polling timer starts.
        new Thread(this::initMobileAds).start();
        scheduleTimer();
    }

    private void initMobileAds() {
        MobileAds.initialize(this, SplashScreenActivity::onInitializationComplete);

        // Preloading is posted to the UI thread right after initialize returns, without waiting
        // for onInitializationComplete.
        runOnUiThread(this::initAdComponents);
    }

    private void initAdComponents() {
        ads.AdCache.preload(this);
        InterstitialAds.load(this);
    }

    private static void onInitializationComplete(InitializationStatus initializationStatus) {

    }

    private void onStartupReady() {
        if (util.PremiumUtils.isPremium(this))
            scheduleTimer();
        else
            requestConsent();
    }

    private void scheduleTimer() {
        if (!timerCanceled) {
            timerTask = new ConnectionCheckTask();
            timer = new Timer();
            // First check after 2 s, then one every 1 s; with the seventh attempt as the limit,
            // the wait ends about 8 s after scheduling at the latest.
            timer.schedule(timerTask, 2_000, 1_000);
        }
    }

    private void openMainActivity() {
        Intent mainActivityIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
        mainActivityIntent.putExtra("timerCanceled", timerCanceled);

        startActivity(mainActivityIntent);

        // finish runs 500 ms later from the Timer thread, after MainActivity has been started; then
        // the timer ends.
        final Timer finishTimer = new Timer();
        finishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
                finishTimer.cancel();
            }
        }, 500);
    }

    // Waits for an interstitial ad; gives up after 7 ticks or when offline
    private class ConnectionCheckTask extends TimerTask {
        private int attempts = 0;

        /** Ends the timer with the task, so its thread does not stay behind. */
        @Override
        public boolean cancel() {
            timer.cancel();
            return super.cancel();
        }

        @Override
        public void run() {
            // Counted on the timer thread; the posted UI block reads the value when it runs.
            attempts++;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (util.PremiumUtils.isPremium(SplashScreenActivity.this)) {
                        openMainActivity();
                        cancel();
                    }
                    else if (InterstitialAds.isLoaded(SplashScreenActivity.this)) {
                        // The timer stops right after the ad is shown, so no later tick opens
                        // MainActivity; proceed is the ad's callback.
                        InterstitialAds.show(SplashScreenActivity.this, this::proceed);
                        cancel();
                    }
                    else if (attempts >= 7 || !isNetworkAvailable()) {
                        openMainActivity();
                        cancel();
                    }
                }

                private void proceed() {
                    openMainActivity();
                }
            });
        }

        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null result means there is no active network.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
    }
}
