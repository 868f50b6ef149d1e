// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

/** The banner sizes: full width, with the height in the name. */
public final class AdSize {
  /**
   * These carry no width or height, unlike the real AdSize.
   */
  public static final AdSize BANNER_HEIGHT_50 = new AdSize();
  public static final AdSize BANNER_HEIGHT_90 = new AdSize();
  public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

  private AdSize() {}
}
