/*
 * Checks each ImageFilters adjustment on tiny one-row bitmaps whose pixels are written as grey
 * levels or negated RGB colours, so every expected result is a short array of numbers.
 */
package filters;

import static filters.ImageFilters.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
    /**
     * The shape the filters share: the bitmap to fill, its pixels, width, height and the
     * adjustment value.
     */
    interface Filter { Bitmap apply(Bitmap working, int[] pixels, int width, int height, int value); }

    /** Filters a row of opaque greys (a negative entry is minus an RGB colour); returns it the same way. */
    private static int[] row(Filter filter, int value, int... greys) {
        int[] pixels = new int[greys.length];
        // Greys become rgb(g, g, g); a negative entry is negated and made opaque, so -0xff0000 is
        // pure red.
        for (int i = 0; i < greys.length; i++) pixels[i] = greys[i] < 0 ? -greys[i] | 0xff000000 : Color.rgb(greys[i], greys[i], greys[i]);
        Bitmap out = filter.apply(Bitmap.createBitmap(pixels.length, 1, Bitmap.Config.ARGB_8888), pixels, pixels.length, 1, value);
        out.getPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], c = p & 255;
            // A pixel equal to the opaque grey of its blue channel becomes that level; any other
            // pixel becomes minus its RGB.
            pixels[i] = p == Color.rgb(c, c, c) ? c : -(p & 0xffffff);
        }
        return pixels;
    }

    @Test
    public void eachAdjustmentFollowsItsRule() {
        // Brightness 50 lifts 64 by 128 to 192 and clamps 200 at 255.
        assertArrayEquals(new int[] {192, 255}, row(ImageFilters::applyBrightness, 50, 64, 200));
        // Contrast -100 collapses black and white to 128.
        assertArrayEquals(new int[] {128, 128}, row(ImageFilters::applyContrast, -100, 0, 255));
        // Full desaturation turns pure red into grey 54.
        assertArrayEquals(new int[] {54}, row(ImageFilters::applySaturation, -100, -0xff0000));
        int green = -row(ImageFilters::applyHue, 120, -0xff0000)[0];
        assertTrue(Color.green(green) > Color.red(green) && Color.green(green) > Color.blue(green));
        // Posterize -100 leaves two levels: 0 and 100 go to 0, and 160 and 255 go to 255.
        assertArrayEquals(new int[] {0, 0, 255, 255}, row(ImageFilters::applyPosterize, -100, 0, 100, 160, 255));
        // Pixelate 2 turns the pairs into 20 and 40, not the means 15 and 35, and the lone last
        // pixel keeps 50.
        assertArrayEquals(new int[] {20, 20, 40, 40, 50}, row(ImageFilters::applyPixelate, 2, 10, 20, 30, 40, 50));
        // Blur radius 1 spreads 90 evenly over three pixels.
        assertArrayEquals(new int[] {0, 30, 30, 30, 0}, row(ImageFilters::applyBlur, 1, 0, 0, 90, 0, 0));
        // applySharpen takes two extra leading arguments, passed as null here.
        Filter sharpen = (w, p, x, y, v) -> applySharpen(null, null, w, p, x, y, v);
        // Sharpen 5 lifts 90 to 150 and clamps the darkened neighbours at 0, while -15 blurs like
        // radius 1.
        assertArrayEquals(new int[] {0, 0, 150, 0, 0}, row(sharpen, 5, 0, 0, 90, 0, 0));
        assertArrayEquals(new int[] {0, 30, 30, 30, 0}, row(sharpen, -15, 0, 0, 90, 0, 0));
    }
}
