/*
 * Both overlays are drawn the same way. The photo is copied to a mutable ARGB_8888 bitmap and the
 * overlay is stretched over the whole copy, so the input photo is left as it is.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Filter images and frames drawn over a photo. */
public final class PhotoOverlays {
    /** A new bitmap: the photo with the filter image, scaled to it, mixed in at about 40%. */
    public static Bitmap withFilter(Context context, Bitmap photo, int filter) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // An alpha of 100 out of 255 is about 0.39.
        paint.setAlpha(100);
        return drawOver(photo, BitmapFactory.decodeResource(context.getResources(), filter), paint);
    }

    /** A new bitmap: the frame scaled to the photo and drawn over it. */
    public static Bitmap withFrame(Bitmap photo, Bitmap frame) {
        return drawOver(photo, frame, null);
    }

    private static Bitmap drawOver(Bitmap photo, Bitmap overlay, Paint paint) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        // A null source rectangle takes the whole overlay and scales it to the destination, even
        // when its aspect ratio differs from the photo's.
        new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }
}
