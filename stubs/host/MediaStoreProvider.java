/*
 * Stand-in for the phone's media store: the "media" content provider that Android's system provides
 * and Robolectric does not. Rows of content://media/<volume>/images/media live in SQLite, their images
 * in real files under external storage. The start and the tests register it as the system would; the
 * app never does.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, is_pending INTEGER NOT NULL DEFAULT 0,"
                + " date_added INTEGER, date_modified INTEGER, _data TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis();
        String name = values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                ? values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : String.valueOf(now);
        String path = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
        if (!path.endsWith("/"))
            path += "/";
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        if (!values.containsKey(MediaStore.MediaColumns.DATE_ADDED))
            row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        // Names are not made unique here, unlike the system media store, so two rows with one name
        // and path share one file.
        row.put(MediaStore.MediaColumns.DATA, new File(Environment.getExternalStorageDirectory(), path + name).getPath());
        long id = db.insert(TABLE, null, row);
        return id < 0 ? null : ContentUris.withAppendedId(itemsUri(uri), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only image collections are served here; the system provider also serves video, audio and
        // files.
        if (!isImages(uri))
            return null;
        String where = DatabaseUtils.concatenateWhere(MediaStore.MediaColumns.IS_PENDING + " = 0", select(uri, selection));
        return db.query(TABLE, projection, where, args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the row changes here: a new name or path leaves _data and the file in place, while
        // the system moves the file.
        return isImages(uri) ? db.update(TABLE, values, select(uri, selection), args(uri, selectionArgs)) : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isImages(uri))
            return 0;
        String where = select(uri, selection);
        String[] whereArgs = args(uri, selectionArgs);
        try (Cursor files = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, where, whereArgs, null, null, null)) {
            while (files.moveToNext())
                new File(files.getString(0)).delete();
        }
        return db.delete(TABLE, where, whereArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!isImages(uri) || !isItem(uri))
            throw new FileNotFoundException(uri.toString());
        try (Cursor row = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, select(uri, null),
                args(uri, null), null, null, null)) {
            if (!row.moveToFirst())
                throw new FileNotFoundException(uri.toString());
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        // Constant in this stub, while the system gives an item its stored MIME type.
        return "image/*";
    }

    /* content://media/<volume>/images/media, with or without an item id after it */
    private static boolean isImages(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(1).equals("images") && segments.get(2).equals("media");
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() == 4;
    }

    private static Uri itemsUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return MediaStore.Images.Media.getContentUri(segments.get(0));
    }

    private static String select(Uri uri, String selection) {
        return isItem(uri) ? DatabaseUtils.concatenateWhere(MediaStore.MediaColumns._ID + " = ?", selection) : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return isItem(uri) ? DatabaseUtils.appendSelectionArgs(new String[]{uri.getLastPathSegment()},
                selectionArgs == null ? new String[0] : selectionArgs) : selectionArgs;
    }
}
