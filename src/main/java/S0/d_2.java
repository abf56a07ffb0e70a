package S0;

import com.garvelix.portraitsketch.R;

/** The photo editor's strip layouts. */
public final class d_2 {
    public static final int h = R.layout.editor_filter_strip;
    public static final int i = R.layout.editor_frame_strip;
    public static final int j = R.layout.editor_tool_strip;
}
