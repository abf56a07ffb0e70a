// Stand-in for Play Billing (billingclient 6), not served here.
package com.android.billingclient.api;

/**
 * Empty here; Play Billing's carries the product id, title and offers.
 */
public final class ProductDetails {
}
