/*
 * The start: the phone's part, under Robolectric, which is the app's host here. It registers the media
 * store, grants the runtime permissions as a user who taps Allow and answers the app's requests so, starts SplashScreenActivity, starts
 * each activity that the app then asks for, runs the main looper while the app's timers fire, and
 * writes a PNG of each screen that it reaches to target/screens/. Run: mvn test -Dtest=Launcher
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garvelix.portraitsketch.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The qualifiers fix the screen at 360 by 640 dp at mdpi, which is 360 by 640 pixels, so every
 * decor view that save draws has a known size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {
    /**
     * The loop below measures this against System.currentTimeMillis, so it is wall-clock time, not
     * looper time.
     */
    private static final long RUN_MS = 15_000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers MediaStoreProvider under the authority "media", so the app's content queries
        // for that authority reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        File screens = new File("target/screens");
        screens.mkdirs();

        // setup() takes the splash activity through create, start, resume and visible before the
        // first pass of the loop.
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        int count = 0;
        long end = System.currentTimeMillis() + RUN_MS;
        // Each pass idles the looper, handles at most one started intent and then sleeps 50 ms, so
        // 15000 ms gives at most about 300 passes.
        while (System.currentTimeMillis() < end) {
            // Runs the tasks that are due on the main looper, so the current screen's posted work
            // and timers fire.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A permission request is answered on the current screen with every requested
            // permission granted, and no new screen is started for it.
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            } else if (next != null && next.getComponent() == null)
                System.out.println("No app here handles " + next);
            else if (next != null) {
                // The outgoing screen is saved before it is replaced, and count numbers the files
                // in order, e.g. 1-SplashScreenActivity.png.
                save(screen, new File(screens, ++count + "-" + screen.getClass().getSimpleName() + ".png"));
                // The component's class is loaded by name and built with the same intent, so the
                // new activity sees its extras; from here on, screen refers to the new activity.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                System.out.println("Started " + screen.getClass().getSimpleName());
            }
            Thread.sleep(50);
        }
        // The last screen reached is saved once the time runs out.
        save(screen, new File(screens, ++count + "-" + screen.getClass().getSimpleName() + ".png"));
    }

    private static void save(Activity activity, File file) throws Exception {
        // The decor view spans the whole window, so the image holds everything the activity draws.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + file);
    }
}
