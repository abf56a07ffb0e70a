// Stand-in for Play Billing (billingclient 6), not served here. A purchase that a test recorded.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState { public static final int PURCHASED = 1; }

    private final String productId;

    Purchase(String productId) { this.productId = productId; }

    public List<String> getProducts() { return Collections.singletonList(productId); }

    /**
     * Always PURCHASED here; Play Billing can also report PENDING.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
}
