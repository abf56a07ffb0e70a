/*
 * Finds the images saved under Pictures/<edit_directory_name> and returns their Uris, newest
 * first. From Android 10 it asks the media store for rows whose relative path is that folder,
 * sorted by date added and then by id. Before that it lists the folder on external storage and
 * sorts the files by modification time.
 */
package util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.garvelix.portraitsketch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the images that the app saved in Pictures/&lt;edit_directory_name&gt;.
 */
public class ImageUtils {

    /**
     * Returns the saved images, newest first.
     */
    public static List<Uri> getImageUris(Context context) {
        List<Uri> uris = new ArrayList<>();
        String directory = context.getString(R.string.edit_directory_name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The media store keeps relative paths with a trailing separator.
            String[] args = { Environment.DIRECTORY_PICTURES + File.separator + directory + File.separator };
            try (Cursor cursor = context.getContentResolver().query(collection,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.RELATIVE_PATH + " = ?", args,
                    MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC")) {
                // A null cursor leaves the list empty.
                while (cursor != null && cursor.moveToNext())
                    uris.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
            }
        } else {
            // listFiles gives null when the folder is missing or unreadable, and the check below
            // turns that into an empty list; every entry in the folder is returned, not only
            // images.
            File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directory).listFiles();
            if (files != null) {
                // reversed puts the most recently modified file first.
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
                for (File file : files)
                    uris.add(Uri.fromFile(file));
            }
        }
        return uris;
    }
}
