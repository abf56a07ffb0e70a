/*
 * Recolours a grey sketch in pencil tones by mixing two fixed opaque colours according to each
 * pixel's grey level.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Pencil colouring for grey sketches. */
public final class ToneOps {
	private static final int GRAPHITE = Color.rgb(58, 60, 72);
	private static final int PAPER = Color.rgb(250, 246, 236);

	private ToneOps() {
	}

	/** The grey sketch with black as graphite and white as paper, greys between them. */
	public static Bitmap applyTone(Bitmap sketch) {
		// Grey 128 gives t ≈ 0.5, so red becomes 58 + 96 = 154; both colours are opaque, so the
		// result is opaque too.
		return BitmapOps.map(sketch, c -> BitmapOps.mix(GRAPHITE, PAPER, BitmapOps.grey(c) / 255f));
	}
}
