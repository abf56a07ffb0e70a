package com.google.android.gms.internal.ads;

import adclient.AdSdkProvider;

// Stand-in for the ad SDK's internal flag j; its value is kept in AdSdkProvider's settings.
public final class Ag {
    public static final Ag j = new Ag();

    public Object e() {
        return AdSdkProvider.settings().get(this);
    }
}
