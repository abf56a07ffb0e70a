/*
 * Robolectric tests of EditActivity, which opens a photo URI, shows a working bitmap in
 * editPhotoView and saves through the media provider that setup registers. Loading, filtering and
 * large saves finish on later looper turns, so each step waits with waitFor before checking. Each
 * filter must give a new image of the same size, and the intensity slider must run from the
 * original to the full filter. Save, complete, save-and-edit, the pro offer and a load failure
 * each have a test. EditActivity.originalBitmap, MainActivity.needsReload, the BillingManager
 * singleton and the stub's purchases are static and outlive a test.
 */
package com.garvelix.portraitsketch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;
import com.garvelix.portraitsketch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import billing.BillingManager;
import util.ImageUtils;
import util.PremiumUtils;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(host.MediaStoreProvider.class, "media");
		// Cleared so that a test asserting it true proves its own save set it.
		MainActivity.needsReload = false;
		// Each test has its own application, so the store connection starts anew.
		java.lang.reflect.Field instance = BillingManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		BillingClient.clearPurchases();
	}

	/**
	 * Writes a w×h PNG to the cache dir, named after w: red ramps left to right, green top to
	 * bottom, and blue is a checkerboard of 25-pixel squares at 0 or 220. In a 200×150 photo,
	 * pixel (30, 0) gets red 30*255/200 = 38, green 0 and blue (1 + 0) % 2 * 220 = 220. These
	 * edges give the filters something to change.
	 */
	private Uri photo(int w, int h) throws Exception {
		int[] px = new int[w * h];
		for (int i = 0; i < px.length; i++) {
			int x = i % w, y = i / w;
			px[i] = 0xFF000000 | x * 255 / w << 16 | y * 255 / h << 8 | (x / 25 + y / 25) % 2 * 220;
		}
		File file = new File(context.getCacheDir(), w + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/**
	 * Polls up to 600 times with 20 ms sleeps, about 12 s, running posted main-looper tasks so
	 * background results can land; it fails the test if done is still false.
	 */
	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The bitmap now in editPhotoView, or null while it holds no drawable or a non-bitmap one.
	 */
	private static Bitmap shown(Activity a) {
		return ((ImageView) a.findViewById(R.id.editPhotoView)).getDrawable() instanceof BitmapDrawable d ? d.getBitmap() : null;
	}

	private EditActivity start(Uri uri) throws Exception {
		EditActivity a = Robolectric.buildActivity(EditActivity.class, new Intent(context, EditActivity.class).setData(uri)).setup().get();
		// Also stops on finishing, so a URI that cannot load ends the wait instead of timing out.
		waitFor(() -> shown(a) != null || a.isFinishing());
		return a;
	}

	private Bitmap read(Uri uri) throws Exception {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Test
	public void filtersGiveOwnSketchesAndSliderBlends() throws Exception {
		EditActivity a = start(photo(200, 150));
		// Starts with the original, so every filter result must differ from it too.
		List<Bitmap> seen = new ArrayList<>(List.of(EditActivity.originalBitmap));
		// The six filter buttons are taken as the first six children of the first button's parent.
		ViewGroup buttons = (ViewGroup) a.findViewById(R.id.editFilterMenuItem1).getParent();
		for (int i = 0; i < 6; i++) {
			Bitmap before = shown(a);
			buttons.getChildAt(i).performClick();
			// Compares by identity, since the filtered bitmap replaces the shown one on a later
			// turn.
			waitFor(() -> shown(a) != before);
			Bitmap out = shown(a);
			assertEquals(200, out.getWidth());
			assertEquals(150, out.getHeight());
			// sameAs compares pixels, so every result must differ from the original and from all
			// earlier results.
			for (Bitmap other : seen)
				assertFalse(out.sameAs(other));
			seen.add(out);
		}
		SeekBar slider = a.findViewById(R.id.intensitySeekBar);
		// At 0 the original shows unchanged, and at the maximum the last filter's full result
		// shows, seen.get(6), since index 0 holds the original.
		slider.setProgress(0);
		assertTrue(shown(a).sameAs(EditActivity.originalBitmap));
		slider.setProgress(slider.getMax());
		assertTrue(shown(a).sameAs(seen.get(6)));
	}

	@Test
	public void saveWritesAnImageTheGridLists() throws Exception {
		EditActivity a = start(photo(200, 150));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_save));
		assertEquals(a.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.needsReload);
		// getImageUris lists what the grid would show; the one entry's height of 150 shows it was
		// saved at the photo's size.
		List<Uri> listed = ImageUtils.getImageUris(a);
		assertEquals(1, listed.size());
		assertEquals(150, read(listed.get(0)).getHeight());
	}

	@Test
	public void completeKeepsAHiddenCopyThatBackDeletes() throws Exception {
		EditActivity a = start(photo(200, 150));
		// The folder under external storage where complete writes its copy.
		File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/" + a.getString(R.string.edit_directory_name));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_complete));
		// The copy exists on disk, yet getImageUris does not list it.
		assertEquals(1, dir.list().length);
		assertTrue(ImageUtils.getImageUris(a).isEmpty());
		a.onBackPressed();
		assertEquals(0, dir.list().length);
	}

	@Test
	public void saveAndEditOpensEditorWhoseSaveToasts() throws Exception {
		EditActivity a = start(photo(200, 150));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_edit_complete));
		// Save-and-edit starts the external editor for a result, passing a saved copy of the
		// 200-pixel-wide image.
		Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity", editor.getComponent().getClassName());
		assertEquals(200, read(editor.getData()).getWidth());
		// Nothing is toasted until the editor returns RESULT_OK.
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(a).receiveResult(editor, Activity.RESULT_OK, null);
		assertEquals(a.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.needsReload);
	}

	@Test
	public void proSaveOfLargePhotoKeepsFullSize() throws Exception {
		// Makes the stub's purchase query return this id, so the start below stores premium.
		BillingClient.recordPurchase("premium");
		EditActivity a = start(photo(1900, 1850));
		BillingManager.getInstance(a).start(a);
		waitFor(() -> PremiumUtils.isPremium(a));
		// The shown working copy is 1024 wide for a 1900-wide photo, while the pro save below
		// writes the full 1900×1850.
		assertEquals(1024, EditActivity.originalBitmap.getWidth());
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_save));
		// The save finishes on a later turn, signalled by its toast.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		Bitmap saved = read(ImageUtils.getImageUris(a).get(0));
		assertEquals(1900, saved.getWidth());
		assertEquals(1850, saved.getHeight());
	}

	@Test
	public void offerTextOpensProOffer() throws Exception {
		EditActivity a = start(photo(200, 150));
		a.findViewById(R.id.free_recolorize_text).performClick();
		assertEquals(a.getString(R.string.edit_pro_offer_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void unreadableUriToastsAndCloses() throws Exception {
		// A missing file; start's wait ends because the activity finishes, not because an image
		// shows.
		EditActivity a = start(Uri.fromFile(new File(context.getCacheDir(), "missing.png")));
		assertTrue(a.isFinishing());
		assertEquals(a.getString(R.string.image_failed_to_load), ShadowToast.getTextOfLatestToast());
	}
}
