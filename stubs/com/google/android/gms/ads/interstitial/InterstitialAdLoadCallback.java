package com.google.android.gms.ads.interstitial;

// Stand-in for the Google Mobile Ads SDK's interstitial load callback.
public abstract class InterstitialAdLoadCallback {
    /**
     * There is no onAdFailedToLoad here, unlike the SDK's callback.
     */
    public abstract void onAdLoaded(InterstitialAd ad);
}
