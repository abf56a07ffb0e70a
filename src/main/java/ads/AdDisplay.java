package ads;

import android.app.Activity;

public class AdDisplay {
    /**
     * Shows the edit screen's ad when it is ready, then loads the next one.
     */
    public static void show(Activity activity) {
        AdCache.EDIT.show(activity, () -> { });
        AdCache.preload(activity);
    }
}
