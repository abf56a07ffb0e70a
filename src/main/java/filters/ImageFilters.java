/*
 * Pixel arithmetic on an int ARGB array. The colour adjustments all go through one 3x4 matrix
 * routine, posterize and sharpen work channel by channel, and blur and sharpen share a separable
 * box blur built on prefix sums. Every filter changes the caller's pixels array in place and then
 * copies it into working with setPixels, so working must be mutable and at least width by height,
 * and pixels must hold width*height values row by row. Each channel result is rounded and clamped
 * to 0..255.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The photo editor's adjustments. Each takes the photo's pixels (ARGB, row by row), writes the
 * adjusted pixels into the working bitmap and returns it; a value of 0 leaves the image as it is.
 */
public final class ImageFilters {

    /** value -100..100 adds up to 255 to each channel, or takes it away. */
    public static Bitmap applyBrightness(Bitmap working, int[] pixels, int width, int height, int value) {
        // e.g. value 40 gives an offset of 102, so a channel of 200 becomes 302 and is clamped to
        // 255.
        float o = value * 2.55f;
        return matrix(working, pixels, width, height, new float[] {1, 0, 0, o, 0, 1, 0, o, 0, 0, 1, o});
    }

    /** value -100..100 scales each channel's distance from mid-grey by (100 + value) / 100. */
    public static Bitmap applyContrast(Bitmap working, int[] pixels, int width, int height, int value) {
        // The offset keeps 128 fixed, since 128c + 128(1 - c) = 128; e.g. value 50 gives c 1.5 and
        // o -64, so 200 becomes 236.
        float c = (100 + value) / 100f, o = 128 * (1 - c);
        return matrix(working, pixels, width, height, new float[] {c, 0, 0, o, 0, c, 0, o, 0, 0, c, o});
    }

    /** value -100..100: -100 gives grey, 100 twice the saturation. */
    public static Bitmap applySaturation(Bitmap working, int[] pixels, int width, int height, int value) {
        // At value -100, s is 0 and all three rows become the same weighted sum of r, g and b, so
        // every pixel turns grey; at 0, s is 1 and the matrix is the identity.
        float s = (100 + value) / 100f, r = .213f * (1 - s), g = .715f * (1 - s), b = .072f * (1 - s);
        return matrix(working, pixels, width, height, new float[] {r + s, g, b, 0, r, g + s, b, 0, r, g, b + s, 0});
    }

    /** value in degrees (-180..180): turns every colour's hue about the grey axis. */
    public static Bitmap applyHue(Bitmap working, int[] pixels, int width, int height, int value) {
        // At 0 degrees, c is 1 and s is 0, and each row reduces to the identity; e.g. the first
        // row gives .213 + .787 = 1, then 0 and 0.
        float c = (float) Math.cos(Math.toRadians(value)), s = (float) Math.sin(Math.toRadians(value));
        return matrix(working, pixels, width, height, new float[] {
                .213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f, 0,
                .213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f, 0,
                .213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f, 0});
    }

    /** value -100..100: either side cuts each channel to fewer levels, from 256 at 0 down to 2 at 100. */
    public static Bitmap applyPosterize(Bitmap working, int[] pixels, int width, int height, int value) {
        // Levels are 256 * (2/256)^(|value|/100), at least 2, and steps is levels minus 1; e.g.
        // value 50 gives about 22.6, so 23 levels and 22 steps, and value 100 gives 2 levels and 1
        // step.
        float steps = Math.max(2, Math.round(256 * Math.pow(2 / 256.0, Math.abs(value) / 100.0))) - 1;
        for (int i = 0; i < width * height; i++) {
            int p = pixels[i];
            // Shifts 0, 8 and 16 cover blue, green and red; the alpha byte at 24 keeps its value.
            for (int shift = 0; shift < 24; shift += 8) {
                // Quantises the channel to 0..steps and maps it back to 0..255; with 1 step, 100
                // goes to level 0 and then 0, and 200 goes to level 1 and then 255.
                int level = Math.round(((p >> shift) & 255) * steps / 255);
                p = p & ~(255 << shift) | Math.round(level * 255 / steps) << shift;
            }
            pixels[i] = p;
        }
        return write(working, pixels, width, height);
    }

    /** radius in pixels: each pixel becomes the mean of the square around it. */
    public static Bitmap applyBlur(Bitmap working, int[] pixels, int width, int height, int radius) {
        // Radius 0 leaves every pixel as it is, since each window holds only the pixel itself.
        boxBlur(pixels, width, height, radius);
        return write(working, pixels, width, height);
    }

    /** block in pixels: each block x block square takes the colour of its centre; 0 and 1 change nothing. */
    public static Bitmap applyPixelate(Bitmap working, int[] pixels, int width, int height, int block) {
        // A block of 0 is raised to 1, so each pixel is its own centre.
        int b = Math.max(1, block);
        // A centre maps onto itself, so the pixels can be overwritten in place.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A block that runs past the edge has its centre clamped to the last row or
                // column; e.g. with width 10 and block 4, x 9 falls in the block starting at 8,
                // whose centre 10 becomes 9.
                pixels[y * width + x] = pixels[Math.min(height - 1, y / b * b + b / 2) * width + Math.min(width - 1, x / b * b + b / 2)];
            }
        }
        return write(working, pixels, width, height);
    }

    /**
     * value -15..15: above 0 adds value / 5 times each pixel's difference from its 3x3 mean; below 0
     * moves the pixel toward that mean, all the way at -15. The context and the original bitmap are
     * not needed here.
     */
    public static Bitmap applySharpen(Context context, Bitmap original, Bitmap working, int[] pixels, int width, int height, int value) {
        // The blur runs on a copy, so pixels still holds the original values when the differences
        // are taken.
        int[] mean = pixels.clone();
        boxBlur(mean, width, height, 1);
        // e.g. value 5 gives k 1, so a channel of 120 with mean 100 becomes 140; value -15 gives k
        // -1, which lands on the mean, 100.
        float k = value / (value < 0 ? 15f : 5f);
        for (int i = 0; i < width * height; i++) {
            int p = pixels[i];
            for (int shift = 0; shift < 24; shift += 8) {
                int c = (p >> shift) & 255;
                // Without the clamp, a result above 255 would spill into the neighbouring
                // channel's byte.
                p = p & ~(255 << shift) | clamp(c + k * (c - ((mean[i] >> shift) & 255))) << shift;
            }
            pixels[i] = p;
        }
        return write(working, pixels, width, height);
    }

    /** Applies a 3x4 colour matrix (rows red, green, blue: r, g, b factors and an offset); alpha stays. */
    private static Bitmap matrix(Bitmap working, int[] pixels, int width, int height, float[] m) {
        for (int i = 0; i < width * height; i++) {
            int p = pixels[i], r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
            // The alpha byte is kept through the mask; each new channel is a weighted sum of the
            // old r, g and b plus the offset in m[3], m[7] or m[11].
            pixels[i] = p & 0xff000000 | clamp(r * m[0] + g * m[1] + b * m[2] + m[3]) << 16
                    | clamp(r * m[4] + g * m[5] + b * m[6] + m[7]) << 8 | clamp(r * m[8] + g * m[9] + b * m[10] + m[11]);
        }
        return write(working, pixels, width, height);
    }

    private static int clamp(float v) {
        // e.g. 255.4 rounds to 255, and -3 becomes 0.
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    private static Bitmap write(Bitmap working, int[] pixels, int width, int height) {
        // Copies width*height values from offset 0, with a row stride of width, into working
        // starting at its top-left corner.
        working.setPixels(pixels, 0, width, 0, 0, width, height);
        return working;
    }

    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        // Scratch space for the horizontal pass; the vertical pass writes back into pixels, so the
        // result ends up in the caller's array.
        int[] rows = new int[pixels.length];
        // First pass: height rows of width pixels each, step 1, starting width apart. Second pass:
        // width columns of height pixels each, step width, starting 1 apart.
        boxPass(pixels, rows, height, width, width, 1, radius);
        boxPass(rows, pixels, width, height, 1, width, radius);
    }

    /** Averages every channel over +-radius along lines of n pixels, step apart, whose starts lie lineStride apart. */
    private static void boxPass(int[] src, int[] dst, int lines, int n, int lineStride, int step, int radius) {
        // Per-channel prefix sums: sums[k][i] is the sum of the first i values and sums[k][0]
        // stays 0, so each window sum is a single subtraction.
        int[][] sums = new int[4][n + 1];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            for (int i = 0; i < n; i++) {
                // An unsigned shift by 8k takes byte k, which is blue, green, red and then alpha,
                // so alpha is blurred too.
                for (int k = 0; k < 4; k++) sums[k][i + 1] = sums[k][i] + ((src[base + i * step] >>> 8 * k) & 255);
            }
            for (int i = 0; i < n; i++) {
                // The window is clipped at both ends, so edge pixels average fewer values; e.g.
                // radius 1 at i 0 covers 0..1, so count is 2.
                int lo = Math.max(0, i - radius), hi = Math.min(n, i + radius + 1), count = hi - lo, c = 0;
                // Adding count / 2 before the integer division rounds to nearest; e.g. a sum of 5
                // over 2 values gives (5 + 1) / 2 = 3.
                for (int k = 0; k < 4; k++) c |= (sums[k][hi] - sums[k][lo] + count / 2) / count << 8 * k;
                dst[base + i * step] = c;
            }
        }
    }
}
