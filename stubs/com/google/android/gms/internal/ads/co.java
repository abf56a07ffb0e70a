package com.google.android.gms.internal.ads;

import adclient.AdSignal;
import adtypes.AdRequest;
import android.content.Context;
import app.ads.AdLoadListener;
import app.ads.AdLoader;

// Stand-in for the ad SDK's internal query builder: the query joins the request and the signals.
public final class co {
    private final String query;

    public co(Context context, AdRequest request, AdSignal signals, String uri) {
        query = request.adUnitId + "&" + (signals == null ? "" : signals.data);
    }

    public void b(AdLoadListener listener) {
        listener.onAdLoaded(new AdLoader(() -> query));
    }
}
