package imaging;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapOpsTest {
	private static Bitmap row(int... colors) {
		return Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void recolouringGivesEachGreyLevelThePhotosMeanColourOfThatLevel() {
		// Red is level 76; the two others are both level 29. Level 200 is not in the photo.
		Bitmap photo = row(Color.RED, Color.rgb(100, 0, 0), Color.rgb(0, 50, 0));
		Bitmap sketch = row(Color.rgb(76, 76, 76), Color.rgb(29, 29, 29), Color.rgb(200, 200, 200));
		Bitmap out = BitmapOps.applyFilterTables(BitmapOps.buildFilterTables(photo), sketch);
		assertEquals(Color.RED, out.getPixel(0, 0));
		assertEquals(Color.rgb(50, 25, 0), out.getPixel(1, 0));
		assertEquals(Color.rgb(200, 200, 200), out.getPixel(2, 0));
	}

	@Test
	public void theLargeOutputPassSharpensEdgesAndKeepsTheBorder() {
		int dark = Color.rgb(100, 100, 100), light = Color.rgb(200, 200, 200);
		Bitmap step = Bitmap.createBitmap(new int[]{dark, dark, light, light, dark, dark, light, light, dark, dark, light, light},
				4, 3, Bitmap.Config.ARGB_8888);
		Bitmap out = BitmapOps.processLargeBitmap(null, step);
		assertEquals(Color.rgb(75, 75, 75), out.getPixel(1, 1));
		assertEquals(Color.rgb(225, 225, 225), out.getPixel(2, 1));
		assertEquals(dark, out.getPixel(0, 1));
	}
}
