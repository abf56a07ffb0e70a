/*
 * Builds the app's banner view at the standard banner size, with its ad request already sent.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds {
    // Google's test banner ad unit.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Returns a banner that has started loading.
     */
    public static AdView createBannerView(Context context) {
        AdView adView = new AdView(context);
        // The size and the unit id are both set before loadAd, which needs them.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
