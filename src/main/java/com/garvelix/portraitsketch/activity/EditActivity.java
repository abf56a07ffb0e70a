/*
 * Loads the image named by the launching intent's data URI through Glide, keeps it in the static
 * originalBitmap and shows it. Each filter button runs a FilterTask that builds a new bitmap on a
 * worker thread and posts it back to the main looper for display. The seek bar then blends
 * originalBitmap with that output, so the ImageView holds the blended picture, and the menu
 * actions read whatever bitmap it shows. Those actions save the picture to the gallery, store a
 * copy, or pass a copy to DsPhotoEditorActivity through editorLauncher. When
 * util.PremiumUtils.isPremium is true, the work moves to a background executor and the bitmap is
 * first scaled back to the loaded size, and stored copies are recorded in tempUris or tempFiles
 * and deleted when back is pressed.
 */
package com.garvelix.portraitsketch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.garvelix.portraitsketch.R;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.AdDisplay;
import imaging.BitmapOps;
import imaging.SketchOps;
import imaging.ToneOps;
import model.FilterTable;
import utils.Dialogs;
import utils.ImageStorage;

/**
 * An activity that shows an image and lets the user apply a few filters.
 */
public class EditActivity extends AppCompatActivity {
	/**
	 * The image to be processed.
	 */
	public static Bitmap originalBitmap;

	private ImageView imageView;
	/**
	 * Last raw filter output, set only by FilterTask.showResult on the main thread; it stays null
	 * until the first filter finishes, and while it is null the seek bar does nothing.
	 */
	private Bitmap filteredBitmap;
	/**
	 * Built lazily from originalBitmap by the first ColorFilter or TonalFilter run and reused by
	 * later runs of either.
	 */
	private FilterTable[] filterTables;
	private SeekBar intensitySeekBar;
	/**
	 * Size of the bitmap Glide delivered, recorded before ImageStorage.prepareBitmap; the
	 * background save paths scale the displayed bitmap back to this size, and both stay zero until
	 * the image has loaded.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Shown while a FilterTask runs and dismissed when its result is displayed.
	 */
	private AlertDialog processingDialog;
	/**
	 * Shown and dismissed around the background save and editor paths.
	 */
	private AlertDialog saveDialog;
	/**
	 * Holds File objects from the pre-Q branches, while tempUris holds Uri objects from the
	 * Q-and-later branches; the raw types are cast back in onBackPressed, so only those element
	 * types may be added.
	 */
	private List tempFiles;
	private List tempUris;
	/**
	 * Registered in onCreate, because registerForActivityResult must be called before the activity
	 * is started; launching with it routes the editor's result to onEditorResult.
	 */
	private ActivityResultLauncher editorLauncher;

	/**
	 * Deletes only the list that matches the running API level, which is also the only list the
	 * store branches fill on that level; any exception from the deletion is swallowed so back
	 * navigation still proceeds.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				for (Uri uri : (List<Uri>) tempUris) {
					getContentResolver().delete(uri, null, null);
				}
			}
			else {
				for (File file : (List<File>) tempFiles) {
					file.delete();
				}
			}
		} catch (Exception e) {
		}
		super.onBackPressed();
	}

	private void showSaveDialog() {
		if (!saveDialog.isShowing()) {
			saveDialog.show();
		}
	}

	private void showProcessingDialog() {
		if (!saveDialog.isShowing()) {
			saveDialog.show();
		}
	}

	/**
	 * Runs on the main thread after a background save; the gallery toast appears only when didSave
	 * is true, so stored copies finish silently.
	 */
	private void hideProcessingDialog(boolean didSave) {
		if (saveDialog.isShowing()) {
			saveDialog.dismiss();
		}
		if (didSave) {
			Toast.makeText(this, getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		setupWindowInsets();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The ad shows unless the extra is present and false: with extras but no such key the
			// default true applies, while an intent with no extras at all shows no ad.
			boolean displayAd = extras.getBoolean("display_ad_on_edit_key", true);
			if (displayAd) {
				AdDisplay.show(this);
			}
		}
		// The lists are created before the image loads, so back can clean up even if loading
		// fails.
		// Worker threads add to them while back may be iterating them.
		tempFiles = new CopyOnWriteArrayList<>();
		tempUris = new CopyOnWriteArrayList<>();
		imageView = findViewById(R.id.editPhotoView);
		processingDialog = Dialogs.createFilterDialog(this, getString(R.string.applying_filter), false);
		saveDialog = Dialogs.createSaveDialog(this, getString(R.string.applying_filter), false);
		registerEditorLauncher();
		Uri imageUri = getIntent().getData();
		// Without a data URI there is nothing to edit, so the activity closes; the seek bar
		// listener is only wired when loading starts.
		if (imageUri != null) {
			loadImage(imageUri);
			setupSeekBar();
		}
		else {
			Toast.makeText(this, getString(R.string.image_failed_to_load), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void setupWindowInsets() {
		View contentView = findViewById(R.id.editCoordinatorLayout);
		ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsets) -> applyInsetsMargins(view, windowInsets));
	}

	/**
	 * Puts the system bar insets into the view's margins and returns CONSUMED so child views don't
	 * apply them again; the cast needs the layout params to be MarginLayoutParams or it throws
	 * ClassCastException.
	 */
	private static WindowInsetsCompat applyInsetsMargins(View view, WindowInsetsCompat windowInsets) {
		Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.leftMargin = systemBarsInsets.left;
		lp.bottomMargin = systemBarsInsets.bottom;
		lp.rightMargin = systemBarsInsets.right;
		lp.topMargin = systemBarsInsets.top;
		view.setLayoutParams(lp);
		return WindowInsetsCompat.CONSUMED;
	}

	private void onEditorResult(ActivityResult result) {
		// Only a RESULT_OK from the editor counts as a save and sets MainActivity.needsReload.
		if (result.getResultCode() == RESULT_OK) {
			Toast.makeText(this, getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT).show();
			MainActivity.needsReload = true;
		}
	}

	private void registerEditorLauncher() {
		editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onEditorResult(result));
	}

	/**
	 * The bitmap is read here on the main thread. It is the blended image on screen, not the raw
	 * filter output. A new single-thread executor is made on every call and ends after its task.
	 */
	private void applyFilterAsync(final boolean saveToGallery) {
		// Calling shutdown right after execute still lets the queued task run; the executor only
		// stops accepting tasks, and its thread ends when this one does.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		final Handler handler = new Handler(Looper.getMainLooper());
		// The cast needs the drawable to be a BitmapDrawable, which setImageBitmap provides; with
		// no drawable set this throws NullPointerException.
		final Bitmap filteredBitmap = (((BitmapDrawable) imageView.getDrawable()).getBitmap());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				applyFilterAndSave(handler, filteredBitmap, saveToGallery);
			}
		});
		executor.shutdown();
	}

	/**
	 * Runs on the worker thread; showing and hiding the dialog are both posted to the same main
	 * looper, so they run in that order with the scaling and saving done off the main thread
	 * between them.
	 */
	private void applyFilterAndSave(Handler handler, final Bitmap filteredBitmap, final boolean saveToGallery) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProcessingDialog();
			}
		});
		boolean didSave = false;

		if (filteredBitmap != null) {
			// Scale back to the dimensions of the loaded image.
			Bitmap scaledFilteredBitmap = Bitmap.createScaledBitmap(filteredBitmap, imageWidth, imageHeight, true);

			// Worked case: a 2400x3200 image has a smaller side of 2400, above 1800, so it goes
			// through processLargeBitmap; an 1800x2400 image has a smaller side of exactly 1800
			// and is saved as scaled.
			int minSizePx = 1800;
			if (Math.min(imageWidth, imageHeight) > minSizePx) {
				scaledFilteredBitmap = BitmapOps.processLargeBitmap(this, scaledFilteredBitmap);
			}

			// A gallery save counts toward the toast; the else branch stores a copy recorded for
			// deletion on back, and didSave stays false so no toast is shown.
			if (saveToGallery) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (ImageStorage.saveAsUri(this, scaledFilteredBitmap, getString(R.string.edit_directory_name)) != null) {
						didSave = true;
					}
				} else {
					if (ImageStorage.saveAsFile(this, scaledFilteredBitmap, getString(R.string.edit_directory_name), true) != null) {
						didSave = true;
					}
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					Uri filteredImageUri = ImageStorage.storeAsUri(this, scaledFilteredBitmap, getString(R.string.edit_directory_name));
					if (filteredImageUri != null) {
						tempUris.add(filteredImageUri);
					}
				} else {
					File filteredImageFile = ImageStorage.storeAsFile(this, scaledFilteredBitmap, getString(R.string.edit_directory_name));
					if (filteredImageFile != null) {
						tempFiles.add(filteredImageFile);
					}
				}
			}
		}
		final boolean finalDidSave = didSave;
		handler.post(new Runnable() {
			@Override
			public void run() {
				hideProcessingDialog(finalDidSave);
			}
		});
	}

	/**
	 * The premium path ignores the passed bitmap and reads the displayed one again itself; the
	 * other path saves and launches on the main thread without any dialog.
	 */
	private void openInEditor(Bitmap filteredBitmap) {
		if (util.PremiumUtils.isPremium(this)) {
			saveScaledAndOpenEditor();
		} else {
			Uri uri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				uri = ImageStorage.saveAsUri(EditActivity.this, filteredBitmap, getString(R.string.edit_directory_name));
				if (uri != null) {
					tempUris.add(uri);
				}
			} else {
				File file = ImageStorage.saveAsFile(EditActivity.this, filteredBitmap, getString(R.string.edit_directory_name), false);
				if (file != null) {
					uri = Uri.fromFile(file);
					tempFiles.add(file);
				}
			}
			// If saving failed, uri is null and nothing is launched, with no message to the user.
			if (uri != null) {
				Intent intent = new Intent(this, DsPhotoEditorActivity.class);
				intent.setData(uri);
				intent.putExtra("ds_photo_editor_output_directory", getString(R.string.edit_directory_name));
				editorLauncher.launch(intent);
			}
		}
	}

	private void saveScaledAndOpenEditor() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		final Handler handler = new Handler(Looper.getMainLooper());
		final Bitmap filteredBitmap = (((BitmapDrawable) imageView.getDrawable()).getBitmap());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				processAndSave(handler, filteredBitmap);
			}
		});
		executor.shutdown();
	}

	/**
	 * Same scaling rule as applyFilterAndSave, but the saved copy is always recorded for deletion
	 * on back and the result goes to launchEditor instead of a toast.
	 */
	private void processAndSave(Handler handler, final Bitmap filteredBitmap) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showSaveDialog();
			}
		});

		Uri uri = null;

		if (filteredBitmap != null) {
			// Scale back to the dimensions of the loaded image.
			Bitmap scaledFilteredBitmap = Bitmap.createScaledBitmap(filteredBitmap, imageWidth, imageHeight, true);

			int minSizePx = 1800;
			if (Math.min(imageWidth, imageHeight) > minSizePx) {
				scaledFilteredBitmap = BitmapOps.processLargeBitmap(this, scaledFilteredBitmap);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				uri = ImageStorage.saveAsUri(EditActivity.this, scaledFilteredBitmap, getString(R.string.edit_directory_name));
				if (uri != null) {
					tempUris.add(uri);
				}
			} else {
				File file = ImageStorage.saveAsFile(EditActivity.this, scaledFilteredBitmap, getString(R.string.edit_directory_name), false);
				if (file != null) {
					uri = Uri.fromFile(file);
					tempFiles.add(file);
				}
			}
		}
		final Uri finalUri = uri;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// launchEditor is posted even with a null uri, so the save dialog is still
				// dismissed.
				launchEditor(finalUri);
			}
		});
	}

	/**
	 * Runs on the main thread through the posted task and dismisses the save dialog first, whether
	 * or not a uri was produced.
	 */
	private void launchEditor(Uri uri) {
		if (saveDialog.isShowing()) {
			saveDialog.dismiss();
		}
		if (uri != null) {
			Intent intent = new Intent(this, DsPhotoEditorActivity.class);
			intent.setData(uri);
			intent.putExtra("ds_photo_editor_api_key", "");
			intent.putExtra("ds_photo_editor_output_directory", getString(R.string.edit_directory_name));
			editorLauncher.launch(intent);
		}
	}

	/**
	 * Intensity is progress divided by max, so with a max of 100 a progress of 25 gives 0.25. Each
	 * move blends originalBitmap with filteredBitmap afresh rather than the shown image, so moves
	 * don't compound. fromUser is ignored, so showResult's setProgress also lands here and redraws
	 * at full intensity when the progress changed.
	 */
	private void setupSeekBar() {
		intensitySeekBar = findViewById(R.id.intensitySeekBar);
		intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (filteredBitmap != null) {
					float intensity = progress * 1.0f / seekBar.getMax();
					Bitmap blendedBitmap = BitmapOps.blend(originalBitmap, filteredBitmap, intensity);
					imageView.setImageBitmap(blendedBitmap);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Decodes and displays an image file by putting it into a Bitmap and setting it as the Image View's source Bitmap.
	 * If there are any problems with the Uri image file, makes a toast telling the user and finishes the activity.
	 */
	private void loadImage(Uri imageUri) {
		// Glide delivers these callbacks on the main thread, so views and fields are set directly;
		// a failed or null load shows a toast and closes the activity.
		Glide.with(this)
				.asBitmap()
				.load(imageUri)
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						Toast.makeText(EditActivity.this, getString(R.string.image_failed_to_load), Toast.LENGTH_LONG).show();
						finish();
					}

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						showBitmap(resource, transition);
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {
					}

					public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
						if (bitmap == null) {
							Toast.makeText(EditActivity.this, getString(R.string.image_failed_to_load), Toast.LENGTH_LONG).show();
							finish();
						} else {
							// The size is taken from the loaded bitmap before prepareBitmap, so
							// saves are scaled back to the loaded size, not to the size of the
							// prepared bitmap.
							imageWidth = bitmap.getWidth();
							imageHeight = bitmap.getHeight();
							originalBitmap = ImageStorage.prepareBitmap(bitmap);
							imageView.setImageBitmap(originalBitmap);
						}
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home acts as back, so the stored copies are deleted.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		Bitmap filteredBitmap;
		// Before a bitmap is shown, getDrawable can be null or another Drawable type; the
		// exception is caught and the item passes to the superclass with no action.
		try {
			filteredBitmap = (((BitmapDrawable) imageView.getDrawable()).getBitmap());
		} catch (Exception e) {
			return super.onOptionsItemSelected(item);
		}
		if (filteredBitmap == null) {
			return super.onOptionsItemSelected(item);
		}
		if (item.getItemId() == R.id.action_edit_save) {
			saveToGallery(filteredBitmap);
		} else if (item.getItemId() == R.id.action_edit_complete) {
			cacheFilteredImage(filteredBitmap);
		} else if (item.getItemId() == R.id.action_save_edit_complete) {
			openInEditor(filteredBitmap);
		}
		// All three actions also fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pro saves are rescaled to full size in the background. Non-pro saves write the displayed
	 * bitmap on the main thread. needsReload is set even if the save failed or is still running.
	 */
	private void saveToGallery(Bitmap filteredBitmap) {
		if (util.PremiumUtils.isPremium(this)) {
			applyFilterAsync(true);
		} else {
			boolean didSave = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri saved = ImageStorage.saveAsUri(this, filteredBitmap, getString(R.string.edit_directory_name));
				if (saved != null) {
					didSave = true;
				}
			} else {
				File saved = ImageStorage.saveAsFile(this, filteredBitmap, getString(R.string.edit_directory_name), true);
				if (saved != null) {
					didSave = true;
				}
			}
			if (didSave) {
				Toast.makeText(getBaseContext(), getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT).show();
			}
		}
		MainActivity.needsReload = true;
	}

	/**
	 * Stores the displayed bitmap as a copy and records it for deletion on back; no toast is
	 * shown, and a null result returns without recording anything.
	 */
	private void cacheFilteredImage(Bitmap filteredBitmap) {
		if (util.PremiumUtils.isPremium(this)) {
			applyFilterAsync(false);
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri filteredImageUri = ImageStorage.storeAsUri(this, filteredBitmap, getString(R.string.edit_directory_name));
				if (filteredImageUri == null) {
					return;
				}
				tempUris.add(filteredImageUri);
			}
			else {
				File filteredImageFile = ImageStorage.storeAsFile(this, filteredBitmap, getString(R.string.edit_directory_name));
				if (filteredImageFile == null) {
					return;
				}
				tempFiles.add(filteredImageFile);
			}
		}
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so a premium status gained while the activity was paused hides
		// the offer text when it returns.
		if (util.PremiumUtils.isPremium(this)) {
            findViewById(R.id.free_recolorize_text).setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * A filter starts only once originalBitmap has loaded, so earlier clicks do nothing. Each
	 * click gets its own executor, so overlapping runs can finish in any order, and the last
	 * result posted sets what is shown.
	 */
	public void onClick(View v) {
		FilterTask task = null;
		if (v.getId() == R.id.free_recolorize_text) {
			Dialogs.showProOffer(this);
		}
		if (v.getId() == R.id.editFilterMenuItem1) {
			task = new OutlineFilter();
		} else if (v.getId() == R.id.editFilterMenuItem2) {
			task = new ColorFilter();
		} else if (v.getId() == R.id.editFilterMenuItem3) {
			task = new DarkenFilter();
		} else if (v.getId() == R.id.editFilterMenuItem4) {
			task = new ShadeFilter();
		} else if (v.getId() == R.id.editFilterMenuItem5) {
			task = new EdgeFilter();
		} else if (v.getId() == R.id.editFilterMenuItem6) {
			task = new TonalFilter();
		}
		if (task != null) {
			if (originalBitmap != null) {
				task.execute();
			}
		}
	}

	/**
	 * Outline sketch drawn over a paper texture, blended half and half with the original, then
	 * contrast-adjusted with -30 and 30.
	 */
	private class ColorFilter extends FilterTask {
		@Override
		protected Bitmap applyFilter() {
			if (filterTables == null) {
				filterTables = BitmapOps.buildFilterTables(originalBitmap);
			}
			int dotWidth = 100;
			float solidPixels = 3f;
			Bitmap outlineBitmap = SketchOps.sketch(EditActivity.this, originalBitmap, dotWidth, solidPixels);
			outlineBitmap = SketchOps.finishLines(SketchOps.prepareLines(outlineBitmap));
			Bitmap texture = BitmapFactory.decodeResource(getResources(), R.drawable.paper_texture);
			// The texture is stretched to the outline's exact size, so drawing at 0,0 covers it
			// fully.
			texture = Bitmap.createScaledBitmap(texture, outlineBitmap.getWidth(), outlineBitmap.getHeight(), true);
			// Decoded and scaled bitmaps can be immutable, and a Canvas can only draw into a
			// mutable one, so a mutable copy is made first.
			texture = texture.copy(texture.getConfig(), true);
			final Canvas canvas = new Canvas(texture);
			canvas.drawBitmap(outlineBitmap, 0, 0, null);
			Bitmap blendedBitmap = BitmapOps.blend(originalBitmap, texture, .5f);
			Bitmap contrastedBitmap = BitmapOps.adjustContrast(EditActivity.this, blendedBitmap, -30, 30);
			return contrastedBitmap;
		}
	}

	/**
	 * Same outline and texture steps as ColorFilter, returned without blending with the original.
	 */
	private class OutlineFilter extends FilterTask {
		@Override
		protected Bitmap applyFilter() {
			int dotWidth = 100;
			float solidPixels = 3f;
			Bitmap outlineBitmap = SketchOps.sketch(EditActivity.this, originalBitmap, dotWidth, solidPixels);
			outlineBitmap = SketchOps.finishLines(SketchOps.prepareLines(outlineBitmap));
			Bitmap texture = BitmapFactory.decodeResource(getResources(), R.drawable.paper_texture);
			texture = Bitmap.createScaledBitmap(texture, outlineBitmap.getWidth(), outlineBitmap.getHeight(), true);
			texture = texture.copy(texture.getConfig(), true);
			// Draw the outline over a mutable copy of the texture.
			final Canvas canvas = new Canvas(texture);
			canvas.drawBitmap(outlineBitmap, 0, 0, null);
			return texture;
		}
	}

	/**
	 * Sketch with arguments 30 and 5, then shading and tone only; the original is not blended back
	 * in.
	 */
	private class EdgeFilter extends FilterTask {
		@Override
		protected Bitmap applyFilter() {
			int blurRadius = 30;
			int edgeWidth = 5;
			Bitmap outlineBitmap = SketchOps.sketch(EditActivity.this, originalBitmap, blurRadius, edgeWidth);
			outlineBitmap = SketchOps.prepareShading(outlineBitmap);
			outlineBitmap = ToneOps.applyTone(outlineBitmap);
			return outlineBitmap;
		}
	}

	/**
	 * ShadeFilter's pipeline, followed by finishShading with roundCorners false.
	 */
	private class DarkenFilter extends FilterTask {
		@Override
		protected Bitmap applyFilter() {
			boolean roundCorners = false;
			int blurRadius = 30;
			float edgeWidth = 3f;
			Bitmap outlineBitmap = SketchOps.sketch(EditActivity.this, originalBitmap, blurRadius, edgeWidth);
			outlineBitmap = SketchOps.prepareShading(outlineBitmap);
			outlineBitmap = ToneOps.applyTone(outlineBitmap);
			Bitmap blendedBitmap = BitmapOps.blend(originalBitmap, outlineBitmap, .5f);
			Bitmap contrastedBitmap = BitmapOps.adjustContrast(EditActivity.this, blendedBitmap, -75, 100);
			Bitmap croppedBitmap = SketchOps.finishShading(EditActivity.this, contrastedBitmap, roundCorners);
			return croppedBitmap;
		}
	}

	/**
	 * Sketch with 30 and 3f, then shading and tone, blended half and half with the original, then
	 * contrast-adjusted with -75 and 100.
	 */
	private class ShadeFilter extends FilterTask {
		@Override
		protected Bitmap applyFilter() {
			int blurRadius = 30;
			float edgeWidth = 3f;
			Bitmap outlineBitmap = SketchOps.sketch(EditActivity.this, originalBitmap, blurRadius, edgeWidth);
			outlineBitmap = SketchOps.prepareShading(outlineBitmap);
			outlineBitmap = ToneOps.applyTone(outlineBitmap);
			Bitmap blendedBitmap = BitmapOps.blend(originalBitmap, outlineBitmap, .5f);
			Bitmap contrastedBitmap = BitmapOps.adjustContrast(EditActivity.this, blendedBitmap, -75, 100);
			return contrastedBitmap;
		}
	}

	/**
	 * Applies filterTables, built from originalBitmap, to the toned sketch made with arguments 30
	 * and 5.
	 */
	private class TonalFilter extends FilterTask {
		@Override
		protected Bitmap applyFilter() {
			int blurRadius = 30;
			int edgeWidth = 5;
			Bitmap outlineBitmap = SketchOps.sketch(EditActivity.this, originalBitmap, blurRadius, edgeWidth);
			if (filterTables == null) {
				filterTables = BitmapOps.buildFilterTables(originalBitmap);
			}
			outlineBitmap = ToneOps.applyTone(SketchOps.prepareShading(outlineBitmap));
			Bitmap outputBitmap = BitmapOps.applyFilterTables(filterTables, outlineBitmap);
			return outputBitmap;
		}
	}

	/**
	 * Each subclass supplies applyFilter, which runs on a worker thread and reads the static
	 * originalBitmap, so it must not touch views. execute runs on the main thread and starts the
	 * worker. The worker posts showProgress, computes, then posts showResult, and because both go
	 * to the main looper in order, the dialog is shown before the result replaces it.
	 */
	private abstract class FilterTask {
		private void runInBackground(Handler handler) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					showProgress();
				}
			});
			final Bitmap outputBitmap = applyFilter();
			handler.post(new Runnable() {
				@Override
				public void run() {
					postResult(outputBitmap);
				}
			});
		}

		private void postResult(Bitmap bitmap) {
			showResult(bitmap);
		}

		protected abstract Bitmap applyFilter();

		protected void execute() {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			final Handler handler = new Handler(Looper.getMainLooper());
			executor.execute(new Runnable() {
				@Override
				public void run() {
					runInBackground(handler);
				}
			});
			executor.shutdown();
		}

		/**
		 * filteredBitmap is set before setProgress, so the seek bar callback it triggers blends
		 * with the new output; at max that shows the output at intensity 1.
		 */
		protected void showResult(Bitmap outputBitmap) {
			if (processingDialog.isShowing()) {
				processingDialog.dismiss();
			}
			filteredBitmap = outputBitmap;
			imageView.setImageBitmap(outputBitmap);
			intensitySeekBar.setProgress(intensitySeekBar.getMax());
		}

		protected void showProgress() {
			if (!processingDialog.isShowing()) {
				processingDialog.show();
			}
		}
	}
}
