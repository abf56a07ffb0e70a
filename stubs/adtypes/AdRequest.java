package adtypes;

// Stand-in for the ad SDK's internal ad request: only what the query is built from.
public final class AdRequest {
    public final String adUnitId;

    public AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
