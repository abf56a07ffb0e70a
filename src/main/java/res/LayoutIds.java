package res;

import com.garvelix.portraitsketch.R;

public final class LayoutIds {
    public static final int fragmentFilterAdjust = R.layout.editor_filter_adjust;
}
