package res;

import com.garvelix.portraitsketch.R;

/** Titles of the photo editor's adjust tools. */
public final class StringIds {
    public static final int brightness = R.string.editor_brightness;
    public static final int hue = R.string.editor_hue;
    public static final int contrast = R.string.editor_contrast;
    public static final int saturation = R.string.editor_saturation;
    public static final int posterize = R.string.editor_posterize;
    public static final int pixelate = R.string.editor_pixelate;
    public static final int blur = R.string.editor_blur;
    public static final int sharpen = R.string.editor_sharpen;
    public static final int imageLoadError = R.string.editor_load_error;
}
