package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads SDK's banner size.
public final class AdSize {
    /**
     * Only a height is held here; the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
