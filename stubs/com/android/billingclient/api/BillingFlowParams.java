// Stand-in for Play Billing (billingclient 6), not served here.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        /**
         * Ignores the list; Play Billing's builder keeps it for the flow.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> l) { return this; }
        public BillingFlowParams build() { return new BillingFlowParams(); }
    }
    public static final class ProductDetailsParams {
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            public Builder setProductDetails(ProductDetails d) { return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(); }
        }
    }
}
