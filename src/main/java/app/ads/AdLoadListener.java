/*
 * A single-method callback that receives an AdLoader.
 */
package app.ads;

/**
 * Receives the AdLoader whose token holds the built query.
 */
public interface AdLoadListener {
    void onAdLoaded(AdLoader adLoader);
}
