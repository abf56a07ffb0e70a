package S0;

import com.garvelix.portraitsketch.R.id;

/**
 * The photo editor's view ids: filter buttons g to T numbered as in b_2, the tools and the strips.
 * The field R hides the class R, so R.id is imported.
 */
public final class c_2 {
    public static final int b = id.editor_container;
    public static final int c = id.tool_hue;
    public static final int d = id.tool_crop;
    public static final int e = id.tool_draw;
    public static final int f = id.tool_brightness;
    public static final int g = id.filter_button_01;
    public static final int h = id.filter_button_10;
    public static final int i = id.filter_button_11;
    public static final int j = id.filter_button_12;
    public static final int k = id.filter_button_13;
    public static final int l = id.filter_button_14;
    public static final int m = id.filter_button_15;
    public static final int n = id.filter_button_16;
    public static final int o = id.filter_button_17;
    public static final int p = id.filter_button_18;
    public static final int q = id.filter_button_19;
    public static final int r = id.filter_button_02;
    public static final int s = id.filter_button_20;
    public static final int t = id.filter_button_21;
    public static final int u = id.filter_button_22;
    public static final int v = id.filter_button_23;
    public static final int w = id.filter_button_24;
    public static final int x = id.filter_button_25;
    public static final int y = id.filter_button_26;
    public static final int z = id.filter_button_27;
    public static final int A = id.filter_button_28;
    public static final int B = id.filter_button_29;
    public static final int C = id.filter_button_03;
    public static final int D = id.filter_button_30;
    public static final int E = id.filter_button_31;
    public static final int F = id.filter_button_32;
    public static final int G = id.filter_button_33;
    public static final int H = id.filter_button_34;
    public static final int I = id.filter_button_35;
    public static final int J = id.filter_button_36;
    public static final int K = id.filter_button_37;
    public static final int L = id.filter_button_38;
    public static final int M = id.filter_button_39;
    public static final int N = id.filter_button_04;
    public static final int O = id.filter_button_40;
    public static final int P = id.filter_button_05;
    public static final int Q = id.filter_button_06;
    public static final int R = id.filter_button_07;
    public static final int S = id.filter_button_08;
    public static final int T = id.filter_button_09;
    public static final int U = id.tool_filter;
    public static final int V = id.tool_frame;
    public static final int W = id.tool_pixelate;
    public static final int X = id.tool_blur;
    public static final int Y = id.tool_contrast;
    public static final int Z = id.tool_sharpen;
    public static final int a0 = id.tool_sticker;
    public static final int b0 = id.tool_text;
    public static final int c0 = id.tool_saturation;
    public static final int d0 = id.tool_posterize;
    public static final int A0 = id.frame_strip;
    public static final int D0 = id.tool_strip;
    public static final int E0 = id.tool_scroll;
    public static final int g1 = id.filter_strip;
}
