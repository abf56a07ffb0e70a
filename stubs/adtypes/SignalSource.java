package adtypes;

import adclient.AdSignal;

// Stand-in for the ad SDK's internal source of request signals.
public interface SignalSource {
    AdSignal getSignal();
}
