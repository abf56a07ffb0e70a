/*
 * Collects the colours of the photo pixels that share one grey level through add and reports their
 * mean through color.
 */
package model;

import android.graphics.Color;

/** The photo's pixels of one grey level: their mean colour, or that grey when there are none. */
public class FilterTable {
	private final int level;
	/**
	 * The sums are long, so even a very large photo cannot overflow them.
	 */
	private long red, green, blue;
	private int count;

	public FilterTable(int level) {
		this.level = level;
	}

	public void add(int color) {
		red += Color.red(color);
		green += Color.green(color);
		blue += Color.blue(color);
		count++;
	}

	public int color() {
		// Integer division truncates each channel mean.
		return count == 0 ? Color.rgb(level, level, level) : Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
	}
}
