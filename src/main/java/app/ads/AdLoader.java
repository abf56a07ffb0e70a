/*
 * Starts an ad load for a request and listener, running it on a shared executor through LoadAdTask
 * when two boolean settings are both true, and otherwise on the calling thread. Both paths read
 * the signal from the optional source and pass it, with the request, to the same loader call.
 * Instances only forward token requests to the wrapped provider.
 */
package app.ads;

import adtypes.AdRequest;
import adtypes.SignalSource;

import adclient.AdSdkProvider;
import adclient.AdSignal;
import adclient.AdSignalProvider;

import adutil.AdExecutors;

import android.content.Context;

import com.google.android.gms.internal.ads.Af;
import com.google.android.gms.internal.ads.Ag;
import com.google.android.gms.internal.ads.co;

public class AdLoader {

    private final AdSignalProvider delegate;

    public AdLoader(AdSignalProvider delegate) {
        this.delegate = delegate;
    }

    public static void load(
            Context context,
            AdRequest request,
            SignalSource provider,
            AdLoadListener handler) {
        // The uri is always null when the load starts from this public entry.
        loadInternal(context, request, provider, null, handler);
    }

    private static void loadInternal(
            Context context,
            AdRequest adRequest,
            SignalSource provider,
            String uri,
            AdLoadListener adLoadListener) {


        Af.a(context);
        // The && short-circuits, so the second setting is read only when the first is true.
        if (((Boolean) Ag.j.e()).booleanValue() && ((Boolean) AdSdkProvider.settings().get(Af.bb)).booleanValue()) {
            AdExecutors.executor.execute(new LoadAdTask(context, adRequest, provider, uri, adLoadListener));
        } else {
            AdSignal adSignals = null;
            if (provider != null) {
                adSignals = provider.getSignal();
            }

            new co(context, adRequest, adSignals, uri).b(adLoadListener);
        }

    }

    public String getToken() {

        return delegate.getToken();
    }
}
