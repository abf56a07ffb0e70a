/*
 * For non-premium users, shows the edit screen's interstitial from AdCache.EDIT and starts loading
 * its replacement.
 */
package ads;

import android.app.Activity;

public class AdDisplay {
    /**
     * Shows the edit screen's ad when it is ready, then loads the next one; premium users get neither.
     */
    public static void show(Activity activity) {
        if (util.PremiumUtils.isPremium(activity))
            return;
        // Nothing runs on close; if no ad is loaded, show returns at once, and the preload below
        // fetches one.
        AdCache.EDIT.show(activity, () -> { });
        AdCache.preload(activity);
    }
}
