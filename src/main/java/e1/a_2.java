package e1;

import com.garvelix.portraitsketch.R;

/** The photo editor's tool icons. */
public final class a_2 {
    public static int e() { return R.drawable.ic_tool_hue; }
    public static int f() { return R.drawable.ic_tool_crop; }
    public static int g() { return R.drawable.ic_tool_draw; }
    public static int h() { return R.drawable.ic_tool_brightness; }
    public static int i() { return R.drawable.ic_tool_filter; }
    public static int j() { return R.drawable.ic_tool_frame; }
    public static int k() { return R.drawable.ic_tool_pixelate; }
    public static int l() { return R.drawable.ic_tool_blur; }
    public static int m() { return R.drawable.ic_tool_contrast; }
    public static int n() { return R.drawable.ic_tool_sharpen; }
    public static int o() { return R.drawable.ic_tool_sticker; }
    public static int p() { return R.drawable.ic_tool_text; }
    public static int q() { return R.drawable.ic_tool_saturation; }
    public static int r() { return R.drawable.ic_tool_posterize; }
}
