/*
 * Holds the arguments of one ad load so that the load can run as a Runnable on another thread. The
 * signal is read when run executes, not when the task is built, and is then passed with the
 * request to the loader call.
 */
package app.ads;

import adtypes.AdRequest;
import adtypes.SignalSource;

import adclient.AdSignal;

import android.content.Context;

import com.google.android.gms.internal.ads.co;

public final class LoadAdTask implements Runnable {

    public final Context context;
    public final AdRequest adRequest;
    public final SignalSource signalProvider;
    public final String uri;
    public final AdLoadListener listener;

    public LoadAdTask(Context context, AdRequest adRequest, SignalSource signalProvider, String uri, AdLoadListener listener) {
        this.context = context;
        this.adRequest = adRequest;
        this.signalProvider = signalProvider;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AdSignal adSignals = null;
        // A null source leaves the signal null instead of failing the load.
        if (signalProvider != null) {
            adSignals = signalProvider.getSignal();
        }
        new co(context, adRequest, adSignals, uri).b(listener);
    }
}
