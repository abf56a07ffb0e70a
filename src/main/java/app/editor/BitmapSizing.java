/*
 * Resizes a bitmap proportionally, up or down, to a given longer side.
 */
package app.editor;

import android.graphics.Bitmap;

/** Bitmap sizing for the photo editor's thumbnails and the edit screen's working copy. */
public final class BitmapSizing {
    /** A copy scaled so that its longer side is size. */
    public static Bitmap scaleToLongerSide(Bitmap bitmap, int size) {
        // e.g. 4000x3000 with size 1000 gives scale 0.25 and 1000x750; Math.max(1, ...) keeps a
        // very thin side at least 1 pixel.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
