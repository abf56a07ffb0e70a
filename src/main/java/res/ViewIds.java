package res;

import com.garvelix.portraitsketch.R;

public final class ViewIds {
    public static final int filterSeekBar = R.id.filter_seek_bar;
}
