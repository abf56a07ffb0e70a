package e1;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/** Bitmap sizing for the photo editor's thumbnails. */
public final class b_2 {
    /** A copy scaled so that its longer side is size. */
    public static Bitmap h(Bitmap bitmap, int size) {
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** A size x size thumbnail, cropped to the centre. */
    public static Bitmap b(Bitmap bitmap, int size) {
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }
}
