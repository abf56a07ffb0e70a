package S0;

import com.garvelix.portraitsketch.R.drawable;

/**
 * The photo editor's drawables: portrait frames p to H, landscape frames I to a0, filters b0 to O0,
 * each run in the order of its numbers read as text (1, 10, 11, ..., 19, 2, 20, ...).
 * The field R hides the class R, so R.drawable is imported.
 */
public final class b_2 {
    public static final int p = drawable.frame_portrait_01;
    public static final int q = drawable.frame_portrait_10;
    public static final int r = drawable.frame_portrait_11;
    public static final int s = drawable.frame_portrait_12;
    public static final int t = drawable.frame_portrait_13;
    public static final int u = drawable.frame_portrait_14;
    public static final int v = drawable.frame_portrait_15;
    public static final int w = drawable.frame_portrait_16;
    public static final int x = drawable.frame_portrait_17;
    public static final int y = drawable.frame_portrait_18;
    public static final int z = drawable.frame_portrait_19;
    public static final int A = drawable.frame_portrait_02;
    public static final int B = drawable.frame_portrait_03;
    public static final int C = drawable.frame_portrait_04;
    public static final int D = drawable.frame_portrait_05;
    public static final int E = drawable.frame_portrait_06;
    public static final int F = drawable.frame_portrait_07;
    public static final int G = drawable.frame_portrait_08;
    public static final int H = drawable.frame_portrait_09;
    public static final int I = drawable.frame_landscape_01;
    public static final int J = drawable.frame_landscape_10;
    public static final int K = drawable.frame_landscape_11;
    public static final int L = drawable.frame_landscape_12;
    public static final int M = drawable.frame_landscape_13;
    public static final int N = drawable.frame_landscape_14;
    public static final int O = drawable.frame_landscape_15;
    public static final int P = drawable.frame_landscape_16;
    public static final int Q = drawable.frame_landscape_17;
    public static final int R = drawable.frame_landscape_18;
    public static final int S = drawable.frame_landscape_19;
    public static final int T = drawable.frame_landscape_02;
    public static final int U = drawable.frame_landscape_03;
    public static final int V = drawable.frame_landscape_04;
    public static final int W = drawable.frame_landscape_05;
    public static final int X = drawable.frame_landscape_06;
    public static final int Y = drawable.frame_landscape_07;
    public static final int Z = drawable.frame_landscape_08;
    public static final int a0 = drawable.frame_landscape_09;
    public static final int b0 = drawable.filter_01;
    public static final int c0 = drawable.filter_10;
    public static final int d0 = drawable.filter_11;
    public static final int e0 = drawable.filter_12;
    public static final int f0 = drawable.filter_13;
    public static final int g0 = drawable.filter_14;
    public static final int h0 = drawable.filter_15;
    public static final int i0 = drawable.filter_16;
    public static final int j0 = drawable.filter_17;
    public static final int k0 = drawable.filter_18;
    public static final int l0 = drawable.filter_19;
    public static final int m0 = drawable.filter_02;
    public static final int n0 = drawable.filter_20;
    public static final int o0 = drawable.filter_21;
    public static final int p0 = drawable.filter_22;
    public static final int q0 = drawable.filter_23;
    public static final int r0 = drawable.filter_24;
    public static final int s0 = drawable.filter_25;
    public static final int t0 = drawable.filter_26;
    public static final int u0 = drawable.filter_27;
    public static final int v0 = drawable.filter_28;
    public static final int w0 = drawable.filter_29;
    public static final int x0 = drawable.filter_03;
    public static final int y0 = drawable.filter_30;
    public static final int z0 = drawable.filter_31;
    public static final int A0 = drawable.filter_32;
    public static final int B0 = drawable.filter_33;
    public static final int C0 = drawable.filter_34;
    public static final int D0 = drawable.filter_35;
    public static final int E0 = drawable.filter_36;
    public static final int F0 = drawable.filter_37;
    public static final int G0 = drawable.filter_38;
    public static final int H0 = drawable.filter_39;
    public static final int I0 = drawable.filter_04;
    public static final int J0 = drawable.filter_40;
    public static final int K0 = drawable.filter_05;
    public static final int L0 = drawable.filter_06;
    public static final int M0 = drawable.filter_07;
    public static final int N0 = drawable.filter_08;
    public static final int O0 = drawable.filter_09;
}
