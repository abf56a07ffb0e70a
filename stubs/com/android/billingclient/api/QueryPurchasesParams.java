// Stand-in for Play Billing (billingclient 6), not served here.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        /**
         * The type is ignored here; Play Billing keeps it.
         */
        public Builder setProductType(String t) { return this; }
        public QueryPurchasesParams build() { return new QueryPurchasesParams(); }
    }
}
