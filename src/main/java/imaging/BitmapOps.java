/*
 * Pixel-level steps for the edit screen. Each public step reads the source into an ARGB int array
 * with pixels, changes the values, and writes them into a new ARGB_8888 bitmap through bitmap, so
 * its input bitmap is never altered. Per-pixel work goes through map with a lambda, and contrast
 * first builds a 256-entry lookup table. Recolouring takes two calls: buildFilterTables on the
 * photo, then applyFilterTables on a sketch. grey, mix and clamp hold the shared arithmetic on
 * 0–255 channels.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.IntUnaryOperator;

import model.FilterTable;

/**
 * Whole-image steps that the edit screen's filters share: blending, contrast, recolouring from
 * the photo and the sharpening of large outputs.
 */
public final class BitmapOps {
	private BitmapOps() {
	}

	/** Each pixel a×(1−t)+b×t: 0 gives a and 1 gives b. The bitmaps have the same size. */
	public static Bitmap blend(Bitmap a, Bitmap b, float t) {
		int[] pa = pixels(a), pb = pixels(b);
		for (int i = 0; i < pa.length; i++) {
			// pa is a new array from pixels, so it is overwritten in place and becomes the result;
			// pb is read at the same index, which is why the sizes must match.
			pa[i] = mix(pa[i], pb[i], t);
		}
		return bitmap(pa, a.getWidth(), a.getHeight());
	}

	/** Brightness is added to each channel after contrast (−255 to 255) stretches it around mid grey. */
	public static Bitmap adjustContrast(Context context, Bitmap bitmap, int brightness, int contrast) {
		// With contrast 0 the factor is 259×255/(255×259) = 1, so only brightness moves values;
		// contrast 128 gives about 2.97.
		float factor = 259f * (contrast + 255) / (255f * (259 - contrast));
		int[] lut = new int[256];
		for (int v = 0; v < 256; v++) {
			// Worked: v 200, contrast 0, brightness 10 gives 210; results past 0 or 255 are
			// clamped, so the table only holds valid channels.
			lut[v] = clamp(Math.round(factor * (v - 128) + 128 + brightness));
		}
		// Alpha is kept as is; the masks after each shift pick the red, green and blue bytes, so
		// the sign of the shifted int does not matter.
		return map(bitmap, c -> c & 0xFF000000 | lut[c >> 16 & 255] << 16 | lut[c >> 8 & 255] << 8 | lut[c & 255]);
	}

	/** The photo's colours by brightness: one table for each grey level 0 to 255. */
	public static FilterTable[] buildFilterTables(Bitmap photo) {
		FilterTable[] tables = new FilterTable[256];
		for (int level = 0; level < 256; level++) {
			tables[level] = new FilterTable(level);
		}
		// The weights in grey sum to 1000, so its result is 0..255 and always a valid table index.
		for (int c : pixels(photo)) {
			tables[grey(c)].add(c);
		}
		return tables;
	}

	/** Each sketch pixel takes the colour of the table of its grey level, keeping its alpha. */
	public static Bitmap applyFilterTables(FilterTable[] tables, Bitmap sketch) {
		return map(sketch, c -> c & 0xFF000000 | tables[grey(c)].color() & 0xFFFFFF);
	}

	/** Sharpens an output that was scaled back up to a large size. */
	public static Bitmap processLargeBitmap(Context context, Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] src = pixels(bitmap), out = src.clone();
		// The one-pixel border is skipped because its neighbours would fall outside; those pixels
		// keep their values from the clone.
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int i = y * w + x, c = src[i] & 0xFF000000;
				for (int s = 0; s < 24; s += 8) {
					int sum = (src[i - 1] >> s & 255) + (src[i + 1] >> s & 255) + (src[i - w] >> s & 255) + (src[i + w] >> s & 255);
					// (8c − sum)/4 is 2c minus the mean of the four neighbours: a flat area at 100
					// stays 100, while a pixel brighter than its neighbours is pushed further up.
					c |= clamp((8 * (src[i] >> s & 255) - sum) / 4) << s;
				}
				out[i] = c;
			}
		}
		return bitmap(out, w, h);
	}

	static int grey(int c) {
		// Integer luma weights: pure red 255 gives 299×255/1000 = 76, and white gives 255.
		return (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
	}

	static int greyColor(int v) {
		return Color.rgb(v, v, v);
	}

	static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}

	/** Each channel, alpha too, moved from a towards b by t. */
	static int mix(int a, int b, float t) {
		int c = 0;
		for (int s = 0; s < 32; s += 8) {
			// >>> treats the top byte as unsigned, so alpha is mixed like the other channels.
			int ca = a >>> s & 255;
			// With t in 0..1 each channel stays within 0..255 and cannot spill into its neighbour:
			// 100 towards 200 at t 0.25 gives 125.
			c |= (ca + Math.round(((b >>> s & 255) - ca) * t)) << s;
		}
		return c;
	}

	static int[] pixels(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = new int[w * h];
		// Rows are stored one after another with stride w, so pixel (x, y) is at y×w+x, the layout
		// that processLargeBitmap indexes by.
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	/** A new mutable ARGB_8888 bitmap holding the pixels. */
	static Bitmap bitmap(int[] px, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(px, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** A new bitmap with f applied to each pixel. */
	static Bitmap map(Bitmap bitmap, IntUnaryOperator f) {
		int[] px = pixels(bitmap);
		for (int i = 0; i < px.length; i++) {
			px[i] = f.applyAsInt(px[i]);
		}
		return bitmap(px, bitmap.getWidth(), bitmap.getHeight());
	}
}
