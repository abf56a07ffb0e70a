package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class b_2 {
  private final boolean a;
  private final int b;
  private final boolean c;
  private final int d;
  private final VideoOptions e;
  private final boolean f;
  private final boolean g;
  private final int h;
  private final int i;


  /**
   * Copies each builder field as-is, except that d takes the builder's e and e takes the builder's
   * d.
   */
  private b_2(final a_2 builder) {
    this.a = builder.a;
    this.b = builder.b;
    this.c = builder.c;
    this.d = builder.e;
    this.e = builder.d;
    this.f = builder.f;
    this.g = builder.g;
    this.h = builder.h;
    this.i = builder.i;
  }

  public int a() {
    return this.d;
  }


  public int b() {
    return this.b;
  }


  public VideoOptions c() {
    return this.e;
  }

  public boolean d() {
    return this.c;
  }

  public boolean e() {
    return this.a;
  }

  public final int f() {
    return this.h;
  }

  public final boolean g() {
    return this.g;
  }

  public final boolean h() {
    return this.f;
  }

  public final int i() {
    return this.i;
  }

  public static final class a_2 {
    private boolean c;

    private boolean a;

    private int b;

    private int e;

    private VideoOptions d;

    private boolean f;
    private boolean g;
    private int h;

    private int i;

    /**
     * Defaults: e and i are 1, all other ints are 0 and all flags false. d is left null unless h
     * is called.
     */
    public a_2() {
      this.a = false;
      this.b = 0;
      this.c = false;
      this.e = 1;
      this.f = false;
      this.g = false;
      this.h = 0;
      this.i = 1;
    }

    public a_2 g( boolean enabled) {
      this.a = enabled;
      return this;
    }

    public a_2 d(int value) {
      this.b = value;
      return this;
    }

    public a_2 f( boolean enabled) {
      this.c = enabled;
      return this;
    }

    public a_2 c(int value) {
      this.e = value;
      return this;
    }

    public a_2 h(VideoOptions videoOptions) {
      this.d = videoOptions;
      return this;
    }

    /**
     * Sets g and h in one call, so neither can be changed alone.
     */
    public a_2 b(int value, boolean enabled) {
      g = enabled;
      h = value;
      return this;
    }

    public final a_2 q(int value) {
      this.i = value;
      return this;
    }

    public a_2 e( boolean enabled) {
      f = enabled;
      return this;
    }

    /**
     * Each call builds a new b_2 from the builder's current values. Later setter calls do not
     * change instances already built.
     */
    public b_2 a() {
      return new b_2(this);
    }
  }
}
