/*
 * Runs the ad flows through Robolectric on the main looper: the splash screen with and without a
 * network, the main screen's banner and privacy form, and the edit-screen interstitial with its
 * premium cut-off. InterstitialAds.isShowingAd is a static flag that every test reads to tell
 * whether an ad is on screen.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import billing.BillingManager;
import com.garvelix.portraitsketch.R;
import com.garvelix.portraitsketch.activity.MainActivity;
import com.garvelix.portraitsketch.activity.SplashScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsFlowTest {
    /**
     * All activities here share the main looper, so stepping it drives their callbacks.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Test
    public void splashShowsInterstitialOnlineThenOpensMainWhenDismissed() throws Exception {
        // Online first: its splash shows the ad it loaded, so none is left for the offline run.
        for (boolean online : new boolean[] {true, false}) {
            if (!online)
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            boolean showed = false;
            Intent next = null;
            // Steps the looper one task at a time and sleeps while it is idle so background
            // loading can post its work; this runs for up to 15 seconds or until an activity is
            // started.
            for (long end = System.currentTimeMillis() + 15_000; next == null && System.currentTimeMillis() < end; ) {
                if (looper.isIdle())
                    Thread.sleep(20);
                else
                    looper.runOneTask();
                next = shadowOf(splash).getNextStartedActivity();
                if (InterstitialAds.isShowingAd) {
                    showed = true;
                    // While the ad is showing, no activity may have been started yet: MainActivity
                    // opens only after the ad is dismissed.
                    assertNull(next);
                }
            }
            // Whether an ad showed must match the network state: an ad online, none offline.
            assertEquals(online, showed);
            // Both runs must end in MainActivity.
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void mainShowsBannerAndPrivacyFormReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = main.findViewById(R.id.adViewMainContainer);
        // The first child of the banner container must be visible.
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());

        shadowOf(main).clickMenuItem(R.id.privacySettings);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Accepting the form and draining the looper must close it without finishing the main
        // screen.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper.idle();
        assertFalse(form.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void editAdShowsWhenReadyThenLoadsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Preloads so the first show call has an ad ready.
        AdCache.preload(activity);
        for (int i = 0; i < 2; i++) {
            AdDisplay.show(activity);
            assertTrue(InterstitialAds.isShowingAd);
            // Running the queued tasks must end the show; the second round passes only if another
            // ad is ready by then.
            looper.idle();
            assertFalse(InterstitialAds.isShowingAd);
        }
        // commit writes synchronously, so the premium flag is in place before the next show call.
        activity.getSharedPreferences(BillingManager.PREFS, 0).edit().putBoolean(BillingManager.KEY_PREMIUM, true).commit();
        for (int i = 0; i < 3; i++) {
            AdDisplay.show(activity);
            // With premium set, no show call puts an ad on screen.
            assertFalse(InterstitialAds.isShowingAd);
        }
    }
}
