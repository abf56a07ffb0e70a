/*
 * Robolectric tests of how BillingManager sets premium status against the Play Billing stub. The
 * stub's static purchase list is filled or emptied by the tests. A free user's tap on the first
 * grid cell ends unpaid and starts nothing, even after a recreated MainActivity has released the
 * store connection. A recorded purchase makes the splash screen store premium, and a later start
 * with no purchases stores non-premium again.
 */
package billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import com.android.billingclient.api.BillingClient;
import com.garvelix.portraitsketch.R;
import com.garvelix.portraitsketch.activity.MainActivity;
import com.garvelix.portraitsketch.activity.SplashScreenActivity;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import util.PremiumUtils;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Before
    public void setUp() throws Exception {
        // Also run before each test, since other test classes may leave a singleton or purchases
        // behind.
        reset();
        // Serves MediaStore's "media" authority from host.MediaStoreProvider, so the grid's image
        // queries reach it.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    // The singleton and the stand-in's purchases outlive a test.
    @After
    public void reset() throws Exception {
        // Nulls the private static singleton by reflection; renaming that field makes every test
        // fail here with NoSuchFieldException.
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BillingClient.clearPurchases();
    }

    @Test
    public void firstCellPurchaseEndsUnpaidAlsoAfterRelease() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup().pause();
        // Runs the tasks the splash screen posted, so the purchase query has answered before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PremiumUtils.isPremium(RuntimeEnvironment.getApplication()));

        // recreate destroys the first MainActivity, which releases the store connection.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 2; i++) {
            MainActivity main = controller.get();
            shadowOf(main).clearNextStartedActivities();
            ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // A cancelled flow must open no screen and leave the stored status unpaid.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(PremiumUtils.isPremium(main));
            // The next pass works on the new MainActivity that controller.get() now returns.
            controller.recreate();
        }
        // Leaving before the posted billing flow runs.
        ((GridView) controller.get().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Destroys the third activity while its flow is still posted; the idle below then runs it,
        // and the test only needs that to throw nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedPurchaseIsPremiumUntilTheStoreNoLongerHasIt() throws Exception {
        // Recorded before the splash screen starts, so the stub's purchase query returns it.
        BillingClient.recordPurchase(BillingManager.PREMIUM_ID);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        // Polls up to 200 times with 20 ms sleeps, about 4 s, running main-looper tasks each turn,
        // until the splash screen has started its next activity.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertTrue(PremiumUtils.isPremium(splash));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With premium stored, MainActivity adds no ad view and the grid has no cells, while an
        // unpaid empty grid has one.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adViewMainContainer)).getChildCount());
        assertEquals(0, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());

        // A refunded purchase: the next start records non-premium.
        BillingClient.clearPurchases();
        // The stub's query now returns an empty list, so this start stores non-premium once the
        // looper runs.
        BillingManager.getInstance(main).start(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PremiumUtils.isPremium(main));
    }
}
