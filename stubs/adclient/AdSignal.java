package adclient;

// Stand-in for the ad SDK's internal request signals.
public final class AdSignal {
    public final String data;

    public AdSignal(String data) {
        this.data = data;
    }
}
