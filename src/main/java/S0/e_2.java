package S0;

import com.garvelix.portraitsketch.R;

/** The photo editor's strings. */
public final class e_2 {
    public static final int b = R.string.editor_load_error;
    public static final int j = R.string.editor_filter;
    public static final int k = R.string.editor_frame;
}
