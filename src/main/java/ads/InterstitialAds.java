/*
 * A static front for the splash screen's AdCache; load, isLoaded and show all delegate to SPLASH.
 */
package ads;

import android.app.Activity;
import android.content.Context;

/**
 * The splash screen's full-screen ad.
 */
public class InterstitialAds {
    /**
     * True while a full-screen ad covers the screen.
     */
    public static boolean isShowingAd;

    /**
     * Kept apart from AdCache.EDIT, so loading one never replaces the other's ad.
     */
    private static final AdCache SPLASH = new AdCache();

    public static void load(Context context) {
        SPLASH.load(context);
    }

    public static boolean isLoaded(Context context) {
        return SPLASH.isLoaded();
    }

    public static void show(Activity activity, Runnable onClosed) {
        SPLASH.show(activity, onClosed);
    }
}
