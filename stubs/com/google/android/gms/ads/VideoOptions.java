package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads SDK's video options; the native ad options only hold it.
public final class VideoOptions {
}
