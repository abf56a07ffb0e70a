/*
 * An immutable set of native ad options, made through the nested Builder. Each setter changes one
 * value, or two together, and returns the builder for chaining. build copies all nine values into
 * a new instance through the private constructor, and the getters only read those copies.
 * videoOptions is copied by reference, so the builder and every instance built from it share one
 * VideoOptions object.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
  private final boolean returnUrlsForImageAssets;
  private final int imageOrientation;
  private final boolean requestMultipleImages;
  private final int adChoicesPlacement;
  private final VideoOptions videoOptions;
  private final boolean requestCustomMuteThisAd;
  private final boolean tapsAllowed;
  private final int swipeGestureDirection;
  /**
   * Stored as given; no range is checked anywhere in this class.
   */
  private final int mediaAspectRatio;


  /**
   * Private, so build is the only way to make an instance; every value is read from the builder at
   * this moment.
   */
  private NativeAdOptions(final Builder builder) {
    this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
    this.imageOrientation = builder.imageOrientation;
    this.requestMultipleImages = builder.requestMultipleImages;
    this.adChoicesPlacement = builder.adChoicesPlacement;
    this.videoOptions = builder.videoOptions;
    this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
    this.tapsAllowed = builder.tapsAllowed;
    this.swipeGestureDirection = builder.swipeGestureDirection;
    this.mediaAspectRatio = builder.mediaAspectRatio;
  }

  public int getAdChoicesPlacement() {
    return this.adChoicesPlacement;
  }


  public int getImageOrientation() {
    return this.imageOrientation;
  }


  public VideoOptions getVideoOptions() {
    return this.videoOptions;
  }

  public boolean shouldRequestMultipleImages() {
    return this.requestMultipleImages;
  }

  public boolean shouldReturnUrlsForImageAssets() {
    return this.returnUrlsForImageAssets;
  }

  public final int getSwipeGestureDirection() {
    return this.swipeGestureDirection;
  }

  /**
   * Set only together with swipeGestureDirection, through enableCustomClickGestureDirection.
   */
  public final boolean areTapsAllowed() {
    return this.tapsAllowed;
  }

  public final boolean shouldRequestCustomMuteThisAd() {
    return this.requestCustomMuteThisAd;
  }

  public final int getMediaAspectRatio() {
    return this.mediaAspectRatio;
  }

  public static final class Builder {
    /**
     * These mirror the outer class's fields and stay mutable until build copies them.
     */
    private boolean requestMultipleImages;

    private boolean returnUrlsForImageAssets;

    private int imageOrientation;

    private int adChoicesPlacement;

    private VideoOptions videoOptions;

    private boolean requestCustomMuteThisAd;
    private boolean tapsAllowed;
    private int swipeGestureDirection;

    private int mediaAspectRatio;

    /**
     * Defaults: adChoicesPlacement and mediaAspectRatio are 1, all other ints are 0 and all flags
     * false. videoOptions is left null unless setVideoOptions is called.
     */
    public Builder() {
      // Of these assignments, only the two that set 1 differ from the values Java would give the
      // fields anyway.
      this.returnUrlsForImageAssets = false;
      this.imageOrientation = 0;
      this.requestMultipleImages = false;
      this.adChoicesPlacement = 1;
      this.requestCustomMuteThisAd = false;
      this.tapsAllowed = false;
      this.swipeGestureDirection = 0;
      this.mediaAspectRatio = 1;
    }

    public Builder setReturnUrlsForImageAssets( boolean enabled) {
      this.returnUrlsForImageAssets = enabled;
      return this;
    }

    /**
     * Nothing is validated; e.g. setImageOrientation(-5) stores -5.
     */
    public Builder setImageOrientation(int value) {
      this.imageOrientation = value;
      return this;
    }

    public Builder setRequestMultipleImages( boolean enabled) {
      this.requestMultipleImages = enabled;
      return this;
    }

    public Builder setAdChoicesPlacement(int value) {
      this.adChoicesPlacement = value;
      return this;
    }

    /**
     * null is accepted and stored, which is the same as never calling this setter.
     */
    public Builder setVideoOptions(VideoOptions videoOptions) {
      this.videoOptions = videoOptions;
      return this;
    }

    /**
     * Sets tapsAllowed and swipeGestureDirection in one call, so neither can be changed alone.
     */
    public Builder enableCustomClickGestureDirection(int value, boolean enabled) {
      // The direction comes first in the arguments but the flag is assigned first; e.g. (2, true)
      // gives direction 2 with taps allowed.
      tapsAllowed = enabled;
      swipeGestureDirection = value;
      return this;
    }

    public final Builder setMediaAspectRatio(int value) {
      this.mediaAspectRatio = value;
      return this;
    }

    public Builder setRequestCustomMuteThisAd( boolean enabled) {
      requestCustomMuteThisAd = enabled;
      return this;
    }

    /**
     * Each call builds a new NativeAdOptions from the builder's current values. Later setter calls
     * do not change instances already built.
     */
    public NativeAdOptions build() {
      return new NativeAdOptions(this);
    }
  }
}
