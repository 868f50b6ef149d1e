// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. Adaptive helpers return the given width and a height of max(50, width / 6). */
public final class AdSize {
  public static final AdSize INVALID = new AdSize(0, 0);

  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return adaptive(width);
  }

  public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
    return adaptive(width);
  }

  public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return adaptive(width);
  }

  public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
    return adaptive(width);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
  }

  @Override
  public int hashCode() {
    return width * 31 + height;
  }

  /**
   * The context is ignored here, unlike the SDK, whose adaptive heights also depend on the
   * device's screen; for example, width 320 gives 320x53 here.
   */
  private static AdSize adaptive(int width) {
    if (width <= 0) return INVALID;
    return new AdSize(width, Math.max(50, width / 6));
  }
}
