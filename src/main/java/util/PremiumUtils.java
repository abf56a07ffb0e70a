/*
 * Reads the premium flag that BillingManager keeps in its shared preferences.
 */
package util;

import android.content.Context;

import billing.BillingManager;

public class PremiumUtils {

    /**
     * What BillingManager last recorded; false until a start finds premium.
     */
    public static boolean isPremium(Context context) {
        // A missing key reads as false, so premium stays off until the flag has been written.
        return context.getSharedPreferences(BillingManager.PREFS, Context.MODE_PRIVATE)
                .getBoolean(BillingManager.KEY_PREMIUM, false);
    }
}
