// Stand-in for Play Billing (billingclient 6), not served here. It answers unpaid: no past
// purchases, and every purchase flow ends as cancelled. Only tests call recordPurchase/clearPurchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode { public static final int OK = 0, USER_CANCELED = 1; }
    public static final class ProductType { public static final String INAPP = "inapp"; }

    private static final List<Purchase> recordedPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static void recordPurchase(String productId) { recordedPurchases.add(new Purchase(productId)); }

    public static void clearPurchases() { recordedPurchases.clear(); }

    /**
     * Reports OK at once on the calling thread; Play Billing connects to the Play Store and calls
     * back later.
     */
    public void startConnection(BillingClientStateListener l) {
        ready = true;
        l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() { return ready; }

    public void endConnection() { ready = false; }

    public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(recordedPurchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
        l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), Collections.singletonList(new ProductDetails()));
    }

    /**
     * Calls the listener before returning and shows no screen; Play Billing shows the purchase
     * screen first.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams p) {
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }
}
