package res;

public final class LayoutIds {

    /**
     * Layouts of the in-house screens; each id is resolved at build time.
     */
    public static final int countdownAd = app.R.layout.inhouse_countdown_ad;

    public static final int sliderAd = app.R.layout.inhouse_slider_ad;

    public static final int videoAd = app.R.layout.inhouse_video_ad;

    public static final int bigImageAd = app.R.layout.inhouse_big_image_ad;

    public static final int fullImageAd = app.R.layout.inhouse_full_image_ad;

    public static final int horizontalVideoAd = app.R.layout.inhouse_horizontal_video_ad;

    public static final int privacyPolicyDialog = app.R.layout.inhouse_privacy_policy_dialog;

    public static final int appWallPage = app.R.layout.inhouse_app_wall_page;
}
