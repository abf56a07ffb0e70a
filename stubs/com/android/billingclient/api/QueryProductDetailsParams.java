// Stand-in for Play Billing (billingclient 6), not served here.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        /**
         * This stub drops the list; Play Billing keeps it for the query.
         */
        public Builder setProductList(List<Product> l) { return this; }
        public QueryProductDetailsParams build() { return new QueryProductDetailsParams(); }
    }
    public static final class Product {
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            public Builder setProductId(String id) { return this; }
            public Builder setProductType(String t) { return this; }
            public Product build() { return new Product(); }
        }
    }
}
