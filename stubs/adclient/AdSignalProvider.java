package adclient;

// Stand-in for the ad SDK's internal holder of a built query token.
public interface AdSignalProvider {
    String getToken();
}
