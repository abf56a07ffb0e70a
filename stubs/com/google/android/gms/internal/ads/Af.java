package com.google.android.gms.internal.ads;

import android.content.Context;

// Stand-in for the ad SDK's internal flag set Af: bb is the key of a setting in AdSdkProvider.
public final class Af {
    public static final Object bb = new Object();

    public static void a(Context context) {
    }
}
