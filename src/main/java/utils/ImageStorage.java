/*
 * Writes edited bitmaps as PNG and prepares the working copy that the filters read. On Android 10
 * and later, saves become MediaStore rows under Pictures/<folder>, marked pending while they are
 * written. Earlier versions write files directly, either into the public Pictures folder or into
 * the app's external files folder. Every save is named from the current time, and every failure
 * returns null.
 */
package utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.editor.BitmapSizing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The edit screen's images: the working copy that the filters read, saves into the gallery under
 * Pictures/<folder>, and copies kept out of the gallery.
 */
public final class ImageStorage {
	/** The longest side of the working copy. */
	private static final int WORKING_SIZE = 1024;

	private ImageStorage() {
	}

	/** A mutable ARGB_8888 copy whose longer side is at most the working size. */
	public static Bitmap prepareBitmap(Bitmap bitmap) {
		// Never enlarges: a 3000×2000 photo asks for 1024 on its longer side, while an 800×600
		// photo asks for 800.
		int size = Math.min(WORKING_SIZE, Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// copy gives a mutable ARGB_8888 bitmap whatever config the scaled bitmap has.
		return BitmapSizing.scaleToLongerSide(bitmap, size).copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Android 10 and later: into the gallery through MediaStore. Returns the Uri, or null. */
	public static Uri saveAsUri(Context context, Bitmap bitmap, String folder) {
		return insert(context, bitmap, folder, false);
	}

	/** Android 10 and later: kept out of the gallery as a pending MediaStore item. */
	public static Uri storeAsUri(Context context, Bitmap bitmap, String folder) {
		return insert(context, bitmap, folder, true);
	}

	/** Before Android 10: into the public Pictures/<folder>; scan makes it known to the gallery. */
	public static File saveAsFile(Context context, Bitmap bitmap, String folder, boolean scan) {
		File file = write(bitmap, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder));
		if (file != null && scan) {
			// Without the scan the file exists but the gallery does not list it; no mime types and
			// no callback are passed.
			MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
		}
		return file;
	}

	/** Before Android 10: kept out of the gallery, in the app's own storage. */
	public static File storeAsFile(Context context, Bitmap bitmap, String folder) {
		return write(bitmap, new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder));
	}

	private static Uri insert(Context context, Bitmap bitmap, String folder, boolean keepPending) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
		// The trailing separator matches the form ImageUtils queries with.
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder + "/");
		// A pending row stays hidden from other apps until the flag is cleared, so the gallery
		// never lists a half-written image.
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);
		Uri uri = null;
		try {
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			try (OutputStream out = resolver.openOutputStream(uri)) {
				// A false result from compress counts as a failure, and the catch then removes the
				// row.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					throw new IOException("compress failed");
				}
			}
			// storeAsUri leaves the row pending, which keeps it out of the gallery.
			if (!keepPending) {
				values.clear();
				values.put(MediaStore.MediaColumns.IS_PENDING, 0);
				resolver.update(uri, values, null, null);
			}
			return uri;
		} catch (Exception e) {
			// A row whose image could not be written is removed.
			if (uri != null) {
				resolver.delete(uri, null, null);
			}
			return null;
		}
	}

	private static File write(Bitmap bitmap, File dir) {
		// The result of mkdirs is ignored; if the folder cannot be made, opening the stream fails
		// and null is returned.
		dir.mkdirs();
		File file = new File(dir, fileName());
		try (OutputStream out = new FileOutputStream(file)) {
			// The file is returned only when compress reports success.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static String fileName() {
		// Names carry the current time in milliseconds after sketch_.
		return "sketch_" + System.currentTimeMillis() + ".png";
	}
}
