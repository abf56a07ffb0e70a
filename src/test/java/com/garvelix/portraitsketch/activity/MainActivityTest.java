/*
 * Robolectric tests of MainActivity's grid of saved images, read from the media provider that
 * setup registers. Cell 0 is an extra cell here, so saved images start at cell 1. Only images
 * under Pictures/PortraitSketch/ are listed, newest first, and clicking one opens EditActivity
 * with its URI. Other tests cover pull-to-refresh, the add button's picker, the dialog after a
 * denied permission and the about menu.
 */
package com.garvelix.portraitsketch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvelix.portraitsketch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
    }

    /**
     * The permission is granted before the activity is built, so its start-up check already sees
     * it; with false, the activity asks at start.
     */
    private static MainActivity start(boolean granted) {
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Inserts one PNG row under Pictures/<folder>/ with a name made unique by nanoTime; dateAdded
     * is in seconds and is left out when null.
     */
    private static Uri save(String folder, Long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(Media.DISPLAY_NAME, "sketch" + System.nanoTime() + ".png");
        values.put(Media.MIME_TYPE, "image/png");
        values.put(Media.RELATIVE_PATH, "Pictures/" + folder + "/");
        if (dateAdded != null)
            values.put(Media.DATE_ADDED, dateAdded);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void assertStarted(Activity activity, Class<?> screen, Uri data) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(data, intent.getData());
    }

    @Test
    public void emptyGridShowsOfferAndToastAndPullToRefreshReloads() {
        MainActivity activity = start(true);
        GridView grid = activity.findViewById(R.id.gridView);
        // An empty grid still has its one extra cell and toasts the empty message.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(activity.getString(R.string.main_activity_empty), ShadowToast.getTextOfLatestToast());

        save("PortraitSketch", null);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayoutMain);
        // Setting refreshing from code does not call the listener, so the private mListener is
        // fetched and called directly, as a pull would.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The refresh runs at once: the new image is listed and the spinner is off without idling
        // the looper.
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void savedImagesAreListedNewestFirstAndOpenInEditor() {
        // Newest by date first; among images of one second the later insert first.
        Uri newest = save("PortraitSketch", 2_000L);
        Uri old = save("PortraitSketch", 1_000L);
        Uri sameSecond = save("PortraitSketch", 1_000L);
        // Other folders are not listed, so the 4 cells are the extra cell plus the three
        // PortraitSketch images.
        save("Other", 3_000L);

        MainActivity activity = start(true);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        Uri[] expected = { newest, sameSecond, old };
        for (int cell = 1; cell <= 3; cell++) {
            // Cells 1 to 3 map to expected[0] to expected[2].
            grid.performItemClick(null, cell, cell);
            assertStarted(activity, EditActivity.class, expected[cell - 1]);
        }
    }

    @Test
    public void addButtonOpensPickerAndPickedImageOpensEditor() {
        MainActivity activity = start(true);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.fabAddImage).performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        // After a cancelled pick, the activity starts another intent with the picker action.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(picker.getAction(), shadow.getNextStartedActivity().getAction());

        activity.findViewById(R.id.fabAddImage).performClick();
        picker = shadow.getNextStartedActivityForResult().intent;
        // A photo picker URI; a RESULT_OK carrying it opens the editor on that URI.
        Uri picked = Uri.parse("content://media/picker/0/1");
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertStarted(activity, EditActivity.class, picked);
    }

    @Test
    public void deniedPermissionShowsDialogOnceAndItsButtonAsksAgain() {
        MainActivity activity = start(false);
        ShadowActivity shadow = shadowOf(activity);
        // The request made at start-up; answering with 1_000 relies on that being the activity's
        // request code.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        int[] denied = { PackageManager.PERMISSION_DENIED };

        activity.onRequestPermissionsResult(1_000, asked.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button posted before checking for a new request.
        shadowOf(Looper.getMainLooper()).idle();
        // A different request object means the button asked again.
        assertNotSame(asked, shadow.getLastRequestedPermission());

        activity.onRequestPermissionsResult(1_000, asked.requestedPermissions, denied);
        // A second denial must not show a second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aboutOpensInfoScreen() {
        MainActivity activity = start(true);
        shadowOf(activity).clickMenuItem(R.id.aboutApp);
        assertStarted(activity, InfoActivity.class, null);
    }
}
