/*
 * Drives a landscape ad screen that plays the ad's video first and falls back to an auto-scrolling
 * image slider when the video view is missing or the player reports an error. setup inflates the
 * layout, binds every view, hides the views the player later reveals, then populateContent starts
 * the video and fills the text and icons. The shared videoListener moves the screen between its
 * states: PLAY shows the video, ENDED swaps the video layout for the end screen, and an error
 * builds the slider and clears videoView. Taps on buttons, the video, the slider or the end screen
 * all end in onAdClick, which opens the store page and reports the click.
 */
package app.promo;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garterix.inhouse.activity.InHouseAdController;
import com.garterix.inhouse.ui.RoundedImageView;
import com.garterix.inhouse.ui.image_slider.custom.ViewPagerCustomScroll;
import com.garterix.inhouse.youtubeplayer.YoutubeWebView;

import player.PlaybackState;
import player.PlayerListener;
import ui.appwall.AppWallPagerAdapter;
import ads.nativead.AppResult;
import ads.policy.PrivacyPolicyDialog;
import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;
import app.ui.AppUtils;
import app.ui.ViewUtils;

/**
 * Video-first screen. If the video fails or its view is missing, the slider takes its place; when
 * playback ends, the end screen shows.
 */
public class HorizontalVideoAdActivity extends InHouseAdController implements View.OnClickListener {
    /**
     * All view fields are filled by bindViews and stay null for any id the layout lacks, so every
     * use goes through a null check or setVisibilityAll.
     */
    private View infoButton, clickArea;
    private LinearLayout endScreen, closeButton;
    private ViewPagerCustomScroll pager;
    private TextView headlineText, ratingLabel, titleLabel, appNameText;
    private RoundedImageView iconImage, iconThumbnail, appIconImage;
    private YoutubeWebView videoView;
    private ImageView videoToggleImage;
    private ProgressBar loadingBar;
    private LinearLayout videoLayout;
    private Button primaryButton, secondaryButton;

    /**
     * A single listener serves the player for the whole screen; YoutubeWebView delivers its calls
     * on the main thread, so they may touch views directly.
     */
    private final PlayerListener videoListener = new PlayerListener() {
        // Without a playable video the image slider is shown instead
        @Override
        public void onVideoError() {
            // The slider is built here, then shown by resetVideoState.
            setupPager();
            resetVideoState();
            // Cleared last, so that onPause, onResume, release and toggle skip the failed player
            // from now on.
            videoView = null;
        }

        @Override
        public void onStateChanged(PlaybackState playbackState) {
            // PLAY reveals the video and its toggle and hides the loading bar. Other states change
            // nothing except ENDED.
            if (playbackState == PlaybackState.PLAY) {
                // The video view and toggle start GONE from setup, so they appear only once
                // playback has really started.
                setVisibilityAll(View.VISIBLE, videoToggleImage, videoView);
                setVisibilityAll(View.GONE, loadingBar);
            } else if (playbackState == PlaybackState.ENDED) {
                // onClick treats taps on the end screen as ad clicks.
                setVisibilityAll(View.GONE, videoLayout);
                setVisibilityAll(View.VISIBLE, endScreen);
                // The view may already be null after an error.
                if (videoView != null) {
                    videoView.stopVideo();
                }
            }
        }

        @Override
        public void onMuteChanged(boolean isMuted) {
            if (videoToggleImage != null) {
                // The icon follows the state passed in: true shows toggleOn, false shows
                // toggleOff.
                videoToggleImage.setImageResource(isMuted ? DrawableRes.toggleOn : DrawableRes.toggleOff);
            }
        }
    };

    /**
     * Locks the host activity to landscape as soon as the controller is built, before setup
     * inflates the layout.
     */
    public HorizontalVideoAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.backEnabled = true;
    }

    /**
     * Shows the name AppUtils returns for the activity and hides the view when that name is empty;
     * the name must not be null, since isEmpty is called on it.
     */
    private void bindOptionalText(TextView textView) {
        String str = AppUtils.getAppName(this.activity);
        if (!str.isEmpty()) {
            setTextIfPresent(textView, str);
        }
        ViewUtils.setViewHidden(textView, str.isEmpty());
    }

    private void populateContent() {
        // The video loads first, so playback can start while the images are still loading.
        loadVideo();
        ViewUtils.loadImage(this.iconImage, this.adData.iconUrl);
        ViewUtils.loadImage(this.iconThumbnail, this.adData.iconUrl);
        // Both call-to-action buttons get the same label, and either may be absent from the
        // layout.
        if (this.primaryButton != null) {
            this.primaryButton.setText(this.adData.callToAction);
        }
        if (this.secondaryButton != null) {
            this.secondaryButton.setText(this.adData.callToAction);
        }
        // %s prints Double.toString, so 4.5 shows as "4.5" and 4.0 as "4.0".
        setTextIfPresent(this.ratingLabel, String.format("%s", this.adData.ratePoint));
        setTextIfPresent(this.headlineText, this.adData.title);
        setTextIfPresent(this.titleLabel, this.adData.title);
        // These two views are filled from the activity through AppUtils, not from adData.
        bindImage(this.appIconImage);
        bindOptionalText(this.appNameText);
    }

    /**
     * Shows the icon AppUtils returns for the activity and hides the view when there is none; a
     * null view is never written to.
     */
    private void bindImage(ImageView imageView) {
        Drawable appIcon = AppUtils.getAppIcon(this.activity);
        if (imageView != null && appIcon != null) {
            imageView.setImageDrawable(appIcon);
        }
        ViewUtils.setViewHidden(imageView, appIcon == null);
    }

    private void setTextIfPresent(TextView textView, String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * Hides every video view and shows the pager in their place. Null views are skipped.
     */
    private void resetVideoState() {
        setVisibilityAll(View.GONE, this.videoView, this.videoToggleImage, this.loadingBar);
        setVisibilityAll(View.VISIBLE, this.pager);
    }

    /**
     * Varargs lets callers pass any mix of views, null ones included; for example
     * setVisibilityAll(View.GONE, null, loadingBar) hides only loadingBar.
     */
    private void setVisibilityAll(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Builds the slider from the ad's image URLs, with item clicks going to onAdClick and touches
     * to onPagerTouch, and starts auto-scroll last, once the adapter is in place. Does nothing
     * when the layout has no slider.
     */
    private void setupPager() {
        if (pager != null) {
            AppWallPagerAdapter appWallPagerAdapter = new AppWallPagerAdapter(this.activity.getSupportFragmentManager());
            appWallPagerAdapter.setListener(this::onAdClick);
            appWallPagerAdapter.setItems(this.adData.imageUrls);
            this.pager.setOnTouchListener(this::onPagerTouch);
            this.pager.setAdapter(appWallPagerAdapter);
            this.pager.setScrollDurationFactor(AppUtils.scrollDurationFactor);
            // Keeps three pages on each side of the current one alive, so auto-scroll does not
            // rebuild them at every step.
            this.pager.setOffscreenPageLimit(3);
            this.pager.startAutoScroll();
        }
    }

    /**
     * The listener passed to load decides what shows next. Without a video view, the screen falls
     * straight back to the slider.
     */
    private void loadVideo() {
        if (this.videoView != null) {
            // The true argument starts playback muted; PLAY, ENDED or an error then arrive through
            // videoListener.
            this.videoView.play(this.adData.videoUrl, true, this.videoListener);
        } else {
            setupPager();
            resetVideoState();
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the activity's current layout.
     */
    private void bindViews() {
        this.videoView = this.activity.findViewById(ViewIds.youtubeView);
        this.clickArea = this.activity.findViewById(ViewIds.adContainer);
        this.endScreen = this.activity.findViewById(ViewIds.endCardLayout);
        this.pager = this.activity.findViewById(ViewIds.imageSlider);
        this.infoButton = this.activity.findViewById(ViewIds.infoIcon);
        this.primaryButton = this.activity.findViewById(ViewIds.installButton);
        this.headlineText = this.activity.findViewById(ViewIds.headlineText);
        this.iconImage = this.activity.findViewById(ViewIds.iconImage);
        this.videoToggleImage = this.activity.findViewById(ViewIds.toggleButton);
        this.loadingBar = this.activity.findViewById(ViewIds.progressBar);
        this.videoLayout = this.activity.findViewById(ViewIds.videoLayout);
        this.ratingLabel = this.activity.findViewById(ViewIds.ratingLabel);
        this.titleLabel = this.activity.findViewById(ViewIds.titleLabel);
        this.secondaryButton = this.activity.findViewById(ViewIds.ctaButton);
        this.iconThumbnail = this.activity.findViewById(ViewIds.iconThumbnail);
        this.closeButton = this.activity.findViewById(ViewIds.closeLayout);
        this.appIconImage = this.activity.findViewById(ViewIds.appIconImage);
        this.appNameText = this.activity.findViewById(ViewIds.appNameText);
        if (this.videoView != null) {
            this.videoView.setOnTouchListener(this::onVideoTouch);
        }
        // The end screen is bound here, but taps only arrive once ENDED makes it visible.
        bindClickListeners(this, this.infoButton, this.primaryButton, this.videoToggleImage, this.secondaryButton, this.closeButton, this.clickArea, this.endScreen);
    }

    // A touch on the video counts as one ad click when the finger lifts
    private boolean onVideoTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            onAdClick();
        }
        // Returns false, so the video view still gets the touch after the click.
        return false;
    }

    /**
     * Returns false so the pager still handles the swipe itself.
     */
    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        // Runs for every touch event the pager receives, down, move and up alike.
        this.pager.release();
        this.pager.resetScrollDuration();
        return false;
    }

    /**
     * The one click path shared by the video, slider, buttons, ad container and end screen.
     * tracker is a base-class field; when it is null, only the store page opens.
     */
    private void onAdClick() {
        AppUtils.openMarket(this.activity, this.adData.clickUrl, this.adData.packageName);
        if (this.tracker != null) {
            this.tracker.onAdClicked();
        }
    }

    @Override
    protected void setup(Bundle bundle) {
        super.setup(bundle);
        this.activity.setContentView(LayoutIds.horizontalVideoAd);
        bindViews();
        // Everything the listener later reveals starts hidden, so the start overlay and loading
        // bar show first.
        setVisibilityAll(View.GONE, this.endScreen, this.pager, this.videoToggleImage, this.videoView);
        // Must follow the hiding step: with no video view, loadVideo shows the slider at once, and
        // a later GONE would hide it again.
        populateContent();
    }

    /**
     * The player is released before the base class tears down.
     */
    @Override
    protected void release() {
        if (this.videoView != null) {
            this.videoView.stopVideo();
        }
        super.release();
    }

    /**
     * Pauses the player after the base pause, so no playback runs while the screen is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.videoView != null) {
            this.videoView.pauseVideo();
        }
    }

    /**
     * resumeVideo sends playVideo to the page, and command makes it a no-op until the page's
     * player exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.videoView != null) {
            this.videoView.resumeVideo();
        }
    }

    /**
     * Routes taps by view id. Close and exit finish the activity. The CTA buttons, ad container
     * and end card count as ad clicks. The info icon opens the privacy dialog. The toggle flips
     * mute, and the new state comes back through onMuteChanged.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.closeLayout) {
            this.activity.finish();
        } else if (id == ViewIds.ctaButton || id == ViewIds.installButton || id == ViewIds.adContainer || id == ViewIds.endCardLayout) {
            onAdClick();
        } else if (id == ViewIds.infoIcon) {
            new PrivacyPolicyDialog(this.activity).show();
        } else if (id == ViewIds.toggleButton) {
            if (this.videoView != null) {
                this.videoView.toggleMute();
            }
        } else if (id == ViewIds.exitButton) {
            this.activity.finish();
        }
    }
}
