/*
 * Drives the photo editor activity through Robolectric, started with an intent of the form the app
 * sends, and checks each tool against a generated gradient photo. Helpers build and open the photo
 * and wait on the main looper with a time limit. They also count pool worker threads, so tests can
 * check that rapid input does not keep adding threads and that a late result never replaces the
 * latest one. All tests share the activity field a, which open sets.
 */
package app.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.garvelix.portraitsketch.R;

import java.io.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Set by open; every helper reads the current activity from here.
     */
    private DsPhotoEditorActivity a;

    private Bitmap start(int w, int h, int[] hide) throws Exception {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A gradient of distinct colours: red x×4, green y×6, blue x×y mod 256; for 60×40 all
        // values stay below 256.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) photo.setPixel(x, y, Color.rgb(x * 4, y * 6, x * y % 256));
        File file = File.createTempFile("photo", ".png");
        // Written as PNG so the editor loads it from a file Uri, as it would a real photo.
        try (OutputStream out = new FileOutputStream(file)) { photo.compress(Bitmap.CompressFormat.PNG, 100, out); }
        open(Uri.fromFile(file), hide);
        return shown();
    }

    /** Starts the editor as EditActivity does and waits until the image has loaded. */
    private void open(Uri uri, int[] hide) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DsPhotoEditorActivity.class)
                .setData(uri).putExtra("ds_photo_editor_output_directory", "PortraitSketch");
        if (hide != null) intent.putExtra("ds_photo_editor_tools_to_hide", hide);
        a = Robolectric.buildActivity(DsPhotoEditorActivity.class, intent).setup().get();
        // Loading counts as done once the progress view is gone.
        waitFor(() -> a.findViewById(R.id.editor_progress).getVisibility() == View.GONE);
    }

    private Bitmap shown() {
        // The bitmap of the drawable that a.H holds; tests compare it with sameAs or by identity.
        return ((BitmapDrawable) a.H.getDrawable()).getBitmap();
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Up to 300 rounds of 20 ms, about six seconds, draining the looper each time so posted
        // results are delivered.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // One last drain and check, so a condition that is never met fails here.
        idle();
        assertTrue(done.getAsBoolean());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long workers() {
        // The default thread factory of Executors names threads pool-N-thread-M, so this counts
        // their live workers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsPhotoAndToolsLessThoseToHide() throws Exception {
        // The shown photo keeps its 60 px width, and tools 0 and 3 are the only ones of the
        // fourteen that are hidden.
        assertEquals(60, start(60, 40, new int[] {0, 3}).getWidth());
        ViewGroup tools = a.findViewById(R.id.tool_strip);
        assertEquals(14, tools.getChildCount());
        for (int i = 0; i < 14; i++) assertEquals(i == 0 || i == 3, tools.getChildAt(i).getVisibility() == View.GONE);
    }

    @Test
    public void filterShowsFortyThumbnailsATapFiltersBackLeaves() throws Exception {
        Bitmap photo = start(60, 40, null);
        long before = workers();
        click(R.id.tool_filter);
        ViewGroup strip = a.findViewById(R.id.filter_strip);
        // Thumbnails fill in asynchronously; once the last one has a drawable, all forty are done.
        waitFor(() -> ((ImageButton) strip.getChildAt(39)).getDrawable() != null);
        Set<Integer> centres = new HashSet<>();
        for (int i = 0; i < 40; i++) centres.add(((BitmapDrawable) ((ImageButton) strip.getChildAt(i)).getDrawable()).getBitmap().getPixel(20, 20));
        // Forty different centre pixels mean forty different filters.
        assertEquals(40, centres.size());
        strip.getChildAt(39).performClick();
        waitFor(() -> !shown().sameAs(photo));
        Bitmap last = shown();
        // Forty taps in a row; the last one is button 39 again, so the final image must match the
        // one already seen.
        for (int i = 0; i < 40; i++) strip.getChildAt(i).performClick();
        // Rapid taps may add at most two worker threads.
        assertTrue(workers() <= before + 2);
        // shown() != last requires a new bitmap, which shows the last tap was applied and not
        // skipped.
        waitFor(() -> shown() != last && shown().sameAs(last));
        // Waits past any earlier tap that is still running, since its result must not replace the
        // latest one.
        Thread.sleep(300);
        idle();
        assertTrue(shown().sameAs(last));
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back leaves the filter screen, and the tool strip is there again.
        assertNotNull(a.findViewById(R.id.tool_strip));
    }

    @Test
    public void framePortraitOnTallPhotoLandscapeOnWide() throws Exception {
        // Each case gives width, height and the expected frame: a tall photo takes the portrait
        // frame, a wide one the landscape frame.
        for (int[] c : new int[][] {{40, 60, R.drawable.frame_portrait_01}, {60, 40, R.drawable.frame_landscape_01}}) {
            start(c[0], c[1], null);
            click(R.id.tool_frame);
            click(R.id.frame_button_01);
            int border = BitmapFactory.decodeResource(a.getResources(), c[2]).getPixel(0, 0);
            // The frame's top-left pixel must appear in the corner of the result.
            waitFor(() -> shown().getPixel(0, 0) == border);
        }
    }

    @Test
    public void eachAdjustToolChangesPhotoExceptAtNeutral() throws Exception {
        Bitmap photo = start(60, 40, null);
        long before = workers();
        for (int tool : new int[] {R.id.tool_brightness, R.id.tool_hue, R.id.tool_contrast, R.id.tool_saturation,
                R.id.tool_posterize, R.id.tool_pixelate, R.id.tool_blur, R.id.tool_sharpen}) {
            click(tool);
            SeekBar bar = a.findViewById(R.id.filter_seek_bar);
            // Whatever progress each bar opens with is taken as its neutral value.
            int neutral = bar.getProgress();
            bar.setProgress(neutral + 10);
            waitFor(() -> !shown().sameAs(photo));
            // A sweep of quick changes before returning to neutral.
            for (int p = neutral + 5; p <= neutral + 30; p += 5) bar.setProgress(p);
            bar.setProgress(neutral);
            assertTrue(workers() <= before + 2);
            // At neutral the image must equal the original again.
            waitFor(() -> shown().sameAs(photo));
            // Checks that no late result from the sweep arrives afterwards.
            Thread.sleep(200);
            idle();
            assertTrue(shown().sameAs(photo));
            a.getOnBackPressedDispatcher().onBackPressed();
            idle();
        }
        // Once every tool is closed, their workers must be gone.
        waitFor(() -> workers() <= before);
    }

    @Test
    public void cropDrawStickerTextTakeAndReturnImage() throws Exception {
        Bitmap photo = start(60, 40, null);
        for (int tool : new int[] {R.id.tool_crop, R.id.tool_draw, R.id.tool_sticker, R.id.tool_text}) {
            click(tool);
            // Each of these tools passes the image to another screen started for a result.
            Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
            Activity screen = Robolectric.buildActivity(Class.forName(sent.getComponent().getClassName())
                    .asSubclass(Activity.class), sent).setup().get();
            // Clearing a.H first means the assertion passes only if handling the result sets the
            // image again.
            a.H.setImageDrawable(null);
            shadowOf(a).receiveResult(sent, shadowOf(screen).getResultCode(), null);
            // assertSame requires the very bitmap object that start returned.
            assertSame(photo, shown());
        }
    }

    @Test
    public void toolOnUnloadedPhotoSaysSoAndCloses() throws Exception {
        // A Uri to a missing file, so the load fails.
        open(Uri.fromFile(new File("/no/such/photo.png")), null);
        click(R.id.tool_filter);
        assertEquals(a.getString(R.string.editor_load_error), ShadowToast.getTextOfLatestToast());
        // No fragment was pushed for the tool.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void saveWritesToGalleryAndReturnsOk() throws Exception {
        // Registers host.MediaStoreProvider under the media authority that MediaStore Uris use, so
        // the save's insert reaches it.
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
        start(60, 40, null);
        // The Menu.FIRST item triggers the save.
        a.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        // The activity finishes once the save has completed.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        try (Cursor c = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"relative_path"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The relative path carries the intent's output directory, with the trailing
            // separator.
            assertEquals("Pictures/PortraitSketch/", c.getString(0));
        }
    }
}
