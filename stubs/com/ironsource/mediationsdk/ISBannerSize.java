// Stand-in for the ironSource (LevelPlay) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.ironsource.mediationsdk;

/** The banner sizes the SDK offers. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);
    /** Adapts to the screen width. */
    public static final ISBannerSize SMART = new ISBannerSize(-1, -1);

    /**
     * Drops width and height, which the SDK's ISBannerSize keeps.
     */
    private ISBannerSize(int width, int height) {}
}
