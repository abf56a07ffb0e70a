/*
 * Checks BitmapOps on tiny bitmaps: recolouring a sketch from a photo's mean colour per grey
 * level, and the edge sharpening of the large-output pass.
 */
package imaging;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapOpsTest {
	/**
	 * Builds w-wide rows from colors; the height is colors.length / w.
	 */
	private static Bitmap bitmap(int w, int... colors) {
		return Bitmap.createBitmap(colors, w, colors.length / w, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void recolouringTakesMeanColourPerGreyLevel() {
		// Grey levels: red 76, the others 29; none 200.
		Bitmap photo = bitmap(3, Color.RED, Color.rgb(100, 0, 0), Color.rgb(0, 50, 0));
		Bitmap sketch = bitmap(3, Color.rgb(76, 76, 76), Color.rgb(29, 29, 29), Color.rgb(200, 200, 200));
		Bitmap out = BitmapOps.applyFilterTables(BitmapOps.buildFilterTables(photo), sketch);
		assertEquals(Color.RED, out.getPixel(0, 0));
		// Grey 29 has two photo pixels, so (100,0,0) and (0,50,0) average to (50,25,0).
		assertEquals(Color.rgb(50, 25, 0), out.getPixel(1, 0));
		// No photo pixel has grey 200, so the sketch pixel stays as it is.
		assertEquals(Color.rgb(200, 200, 200), out.getPixel(2, 0));
	}

	@Test
	public void largeOutputPassSharpensEdges() {
		int dark = Color.rgb(100, 100, 100), light = Color.rgb(200, 200, 200);
		Bitmap step = bitmap(4, dark, dark, light, light, dark, dark, light, light, dark, dark, light, light);
		Bitmap out = BitmapOps.processLargeBitmap(null, step);
		// The step from 100 to 200 overshoots by 25 on each side, giving 75 and 225.
		assertEquals(Color.rgb(75, 75, 75), out.getPixel(1, 1));
		assertEquals(Color.rgb(225, 225, 225), out.getPixel(2, 1));
	}
}
