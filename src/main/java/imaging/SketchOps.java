/*
 * Turns a photo into a grey pencil sketch and derives line and shading layers from such a sketch.
 * sketch works on plain 0–255 grey levels in int arrays and runs boxBlur once along rows and once
 * along columns. It turns the levels back into grey colours only at the end. The other methods map
 * over a sketch bitmap through BitmapOps and read each pixel's grey level, and every method
 * returns a new bitmap.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** The pencil sketch of a photo, and the lines and shading made from it. */
public final class SketchOps {
	private SketchOps() {
	}

	/**
	 * The photo as a grey pencil sketch of the same size: grey, inverted, box-blurred (blur is the
	 * radius for a 1024 px side), colour-dodged back onto the grey. A higher strength darkens the
	 * strokes.
	 */
	public static Bitmap sketch(Context context, Bitmap photo, int blur, float strength) {
		int w = photo.getWidth(), h = photo.getHeight();
		int[] px = BitmapOps.pixels(photo), inverted = new int[px.length];
		for (int i = 0; i < px.length; i++) {
			// From here px holds grey levels, not colours, until the last loop writes colours
			// back.
			px[i] = BitmapOps.grey(px[i]);
			inverted[i] = 255 - px[i];
		}
		// The radius scales with the longer side: blur 10 gives 20 on a 2048 px side and 5 on a
		// 512 px side, and never less than 1.
		int radius = Math.max(1, blur * Math.max(w, h) / 1024);
		// The first pass walks rows (h lines of w values, step 1); the second walks columns (w
		// lines of h values, step w).
		int[] blurred = boxBlur(boxBlur(inverted, h, w, w, 1, radius), w, h, 1, w, radius);
		int[] curve = new int[256];
		for (int v = 0; v < 256; v++) {
			// Strength 1 leaves levels unchanged; strength 2 turns 127 into about 63, which
			// darkens the strokes.
			curve[v] = (int) Math.round(255 * Math.pow(v / 255.0, strength));
		}
		for (int i = 0; i < px.length; i++) {
			// Colour dodge: grey 100 over blurred 55 gives 25500/200 = 127. Blurred 255 would
			// divide by zero, so it maps straight to white.
			int dodged = blurred[i] == 255 ? 255 : Math.min(255, px[i] * 255 / (255 - blurred[i]));
			px[i] = BitmapOps.greyColor(curve[dodged]);
		}
		return BitmapOps.bitmap(px, w, h);
	}

	/** Firms the strokes into lines: darker, with the faintest greys turned to paper. */
	public static Bitmap prepareLines(Bitmap sketch) {
		return BitmapOps.map(sketch, c -> {
			int ink = 255 - BitmapOps.grey(c);
			// Grey 200 has ink 55 and becomes 90; grey 250 has ink 5, which is under 8, so it
			// becomes white.
			return BitmapOps.greyColor(ink < 8 ? 255 : BitmapOps.clamp(255 - ink * 3));
		});
	}

	/** Only the lines, in black whose opacity is their darkness: the paper is transparent. */
	public static Bitmap finishLines(Bitmap lines) {
		// Subtraction binds before the shift, so the darkness lands in the alpha byte and RGB
		// stays 0; grey 0 gives opaque black.
		return BitmapOps.map(lines, c -> 255 - BitmapOps.grey(c) << 24);
	}

	/** The sketch multiplied by itself, which deepens its mid greys into shading. */
	public static Bitmap prepareShading(Bitmap sketch) {
		return BitmapOps.map(sketch, c -> {
			int v = BitmapOps.grey(c);
			// 128 becomes 64, while 0 and 255 stay where they are.
			return BitmapOps.greyColor(v * v / 255);
		});
	}

	/**
	 * The edges that the blur leaves (a fiftieth of the shorter side) trimmed and the rest scaled
	 * back to the same size, with round transparent corners when asked.
	 */
	public static Bitmap finishShading(Context context, Bitmap shading, boolean roundCorners) {
		// Worked: a 1000×800 shading gives m 16, so the 968×768 centre is scaled back up to
		// 1000×800.
		int w = shading.getWidth(), h = shading.getHeight(), m = Math.max(1, Math.min(w, h) / 50);
		Bitmap cropped = Bitmap.createScaledBitmap(Bitmap.createBitmap(shading, m, m, w - 2 * m, h - 2 * m), w, h, true);
		if (!roundCorners) {
			return cropped;
		}
		Bitmap rounded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A CLAMP shader the same size as the target simply paints cropped inside the round
		// rectangle; the new bitmap starts transparent, so the cut corners stay clear.
		paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// 16 dp converted to pixels, so the corners look the same at any screen density.
		float radius = 16 * context.getResources().getDisplayMetrics().density;
		new Canvas(rounded).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		return rounded;
	}

	/** A box blur along lines of the given length; each value is the mean of its window inside the line. */
	private static int[] boxBlur(int[] src, int lines, int length, int lineStep, int step, int r) {
		int[] out = new int[src.length];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep, sum = 0, count = 0;
			// Seeds the window with the first r values; the loop below adds value i+r before each
			// output, so the window covers i−r..i+r, clipped to the line.
			for (int i = 0; i < Math.min(r, length); i++, count++) {
				sum += src[base + i * step];
			}
			for (int i = 0; i < length; i++) {
				if (i + r < length) {
					sum += src[base + (i + r) * step];
					count++;
				}
				if (i - r - 1 >= 0) {
					sum -= src[base + (i - r - 1) * step];
					count--;
				}
				// count is never zero because the window always holds i: with r 1 and length 3 the
				// outputs are the means of values 0–1, 0–2 and 1–2.
				out[base + i * step] = sum / count;
			}
		}
		return out;
	}
}
