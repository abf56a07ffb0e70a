/*
 * Starts the premium purchase through the BillingManager instance for the given activity.
 */
package util;

import android.app.Activity;

import billing.BillingManager;

public class PurchaseUtils {

    /**
     * Starts the store's purchase flow for premium; its result reaches BillingManager.
     */
    public static void startPurchase(Activity activity) {
        // The same activity is used both to get the instance and to run the flow.
        BillingManager.getInstance(activity).purchase(activity);
    }
}
