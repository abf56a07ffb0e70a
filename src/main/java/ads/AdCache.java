/*
 * Holds at most one loaded interstitial. load fills the field asynchronously when a request
 * succeeds, and show takes the ad out before showing it, so each loaded ad is shown at most once
 * and a new load is needed after it. While an ad is on screen, the shared
 * InterstitialAds.isShowingAd flag is true. onClosed runs when the ad is dismissed or fails to
 * show, or at once when nothing is loaded.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A full-screen ad loaded ahead and shown once. InterstitialAds keeps one for the splash screen;
 * EDIT is the edit screen's, preloaded by the splash screen and shown by AdDisplay.
 */
public class AdCache {
    // Google's test interstitial ad unit.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * The edit screen's instance, kept apart from InterstitialAds' splash instance, so the two
     * load and show independently.
     */
    static final AdCache EDIT = new AdCache();

    /**
     * Null until a load succeeds, and null again once show has taken it.
     */
    private InterstitialAd ad;

    public static void preload(Context context) {
        EDIT.load(context);
    }

    void load(Context context) {
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                // Only a successful load is handled, so a failed load leaves the field unchanged.
                ad = loadedAd;
            }
        });
    }

    boolean isLoaded() {
        return ad != null;
    }

    /**
     * Shows the loaded ad, if any, and runs onClosed once it is dismissed or could not show.
     */
    void show(Activity activity, Runnable onClosed) {
        InterstitialAd shownAd = ad;
        // Cleared before showing, so a second show call made while this ad is up finds nothing and
        // runs its onClosed at once.
        ad = null;
        if (shownAd == null) {
            onClosed.run();
            return;
        }
        // The callback is attached before show, so the showed, dismissed and failed events all
        // reach it.
        shownAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                InterstitialAds.isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                close();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                close();
            }

            private void close() {
                InterstitialAds.isShowingAd = false;
                onClosed.run();
            }
        });
        shownAd.show(activity);
    }
}
