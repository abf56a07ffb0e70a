package adclient;

import com.google.android.gms.internal.ads.Af;
import com.google.android.gms.internal.ads.Ag;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the ad SDK's internal settings store; both executor flags start false.
public final class AdSdkProvider {
    private static final Map<Object, Boolean> SETTINGS = new HashMap<>(Map.of(Ag.j, false, Af.bb, false));

    public static Map<Object, Boolean> settings() {
        return SETTINGS;
    }
}
