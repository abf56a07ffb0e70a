/*
 * Checks that AdLoader gives its listener a token built from the request's unit and the signal,
 * and checks which thread the listener runs on as two SDK settings change.
 */
package app.ads;

import static org.junit.Assert.*;

import adclient.AdSdkProvider;
import adclient.AdSignal;
import adtypes.AdRequest;
import com.google.android.gms.internal.ads.Af;
import com.google.android.gms.internal.ads.Ag;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    @After
    public void resetFlags() {
        // The settings map is static, so both values are reset to false for the next test.
        AdSdkProvider.settings().put(Ag.j, false);
        AdSdkProvider.settings().put(Af.bb, false);
    }

    /** Loads and returns the thread that the listener ran on, after checking its token. */
    private Thread load(String unit, String signal) throws InterruptedException {
        LinkedBlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
        // A null signal passes no supplier at all; the listener records the token and its own
        // thread in the queue.
        AdLoader.load(RuntimeEnvironment.getApplication(), new AdRequest(unit),
                signal == null ? null : () -> new AdSignal(signal),
                loader -> got.add(new Object[] {loader.getToken(), Thread.currentThread()}));
        // Waits up to five seconds, since the listener may run on another thread.
        Object[] result = got.poll(5, TimeUnit.SECONDS);
        // The token must contain the unit name, and also the signal when one was given.
        assertTrue(((String) result[0]).contains(unit));
        if (signal != null)
            assertTrue(((String) result[0]).contains(signal));
        return (Thread) result[1];
    }

    @Test
    public void loadHandsTokenOfRequestAndSignalsDirectlyOrOnExecutor() throws Exception {
        Thread caller = Thread.currentThread();
        // With both settings off, the listener runs on the calling thread, with or without a
        // signal.
        assertSame(caller, load("unit-1", "signal-1"));
        assertSame(caller, load("unit-2", null));
        AdSdkProvider.settings().put(Ag.j, true);
        // With only the first setting on, the listener still runs on the caller's thread.
        assertSame(caller, load("unit-3", "signal-3"));
        AdSdkProvider.settings().put(Af.bb, true);
        // Once the second setting is on as well, the listener runs on another thread, with or
        // without a signal.
        assertNotSame(caller, load("unit-4", "signal-4"));
        assertNotSame(caller, load("unit-5", null));
    }
}
