/*
 * Runs a full-screen video promotion that falls back to an image pager when the video cannot play.
 * setup hides the end screen, close controls, pager, sound toggle and player, and then loadVideo
 * either starts playback with playerListener or, with no player view, switches straight to the
 * error layout. Player callbacks reveal the player once it plays, swap to the end screen when it
 * ends, and on an error show the pager and drop the player reference. A countdown started on each
 * resume reveals a close control on completion. Clicks on the action buttons, overlay or end
 * screen, player touches and pager items all go through onActionClick.
 */
package app.promo;

import android.content.pm.ActivityInfo;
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

import ui.appwall.AppWallPagerAdapter;
import ads.nativead.AppResult;
import player.PlaybackState;
import player.PlayerListener;
import ads.policy.PrivacyPolicyDialog;
import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;
import app.ui.AppUtils;
import app.ui.CountdownTimerHelper;
import app.ui.ViewUtils;

/**
 * Fullscreen video ad page with close/countdown state and an image slider fallback.
 */
public class VideoAdActivity extends InHouseAdController implements View.OnClickListener {

    private YoutubeWebView videoView;
    private LinearLayout endLayout;
    private ViewPagerCustomScroll slider;
    private Button actionButton;
    private TextView titleText;
    private TextView timerText;
    private RoundedImageView iconImage;
    private TextView closeText;
    private View infoView;
    private ImageView closeImage;
    private ImageView soundToggle;
    private View overlayView;
    private ProgressBar loadingBar;
    private LinearLayout controlsLayout;
    private TextView ratingText;
    private TextView subtitleText;
    private Button secondaryButton;
    private RoundedImageView endIconImage;
    /**
     * Set only by showError and never cleared; it decides whether the countdown ends by showing
     * the close image or the close text.
     */
    private boolean errorShown = false;

    private final CountdownTimerHelper timer = new CountdownTimerHelper(
            AppUtils.closeCountdownMillis,
            AppUtils.oneSecondMillis,
            new CountdownTimerHelper.CountdownListener() {
                @Override
                public void onTick(long remaining) {
                    showText(timerText, Long.toString(remaining));
                }

                @Override
                public void onComplete() {
                    backEnabled = true;

                    // After a video error showError keeps the close text hidden, so the close
                    // image is used instead. Example: the video fails two seconds in and the
                    // countdown finishes later, so closeImage appears; with no error, closeText
                    // appears.
                    if (errorShown) {
                        setVisibilityOf(View.VISIBLE, closeImage);
                    } else {
                        setVisibilityOf(View.VISIBLE, closeText);
                    }

                    setVisibilityOf(View.GONE, timerText);
                }
            }
    );

    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onStateChanged(PlaybackState state) {
            // The player and sound toggle become visible only once playback reports PLAY, and the
            // loading bar is hidden in the same step.
            if (state == PlaybackState.PLAY) {
                setVisibilityOf(View.VISIBLE, soundToggle, videoView);
                setVisibilityOf(View.GONE, loadingBar);
            } else if (state == PlaybackState.ENDED) {
                // On end the close image is shown at once, whether or not the countdown has
                // finished. The controls and close text give way to the end layout, which is
                // itself a click target.
                setVisibilityOf(View.GONE, controlsLayout, closeText);
                setVisibilityOf(View.VISIBLE, endLayout, closeImage);

                if (videoView != null) {
                    videoView.stopVideo();
                }
            }
        }

        @Override
        public void onMuteChanged(boolean isMuted) {
            if (soundToggle != null) {
                soundToggle.setImageResource(isMuted ? DrawableRes.muted : DrawableRes.unmuted);
            }
        }

        @Override
        public void onVideoError() {
            showError();
            setupSlider();
            videoView = null;
        }
    };

    public VideoAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        // Portrait is locked at construction, before setup inflates the layout.
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void bindViews() {
        videoView = activity.findViewById(ViewIds.videoView);
        endLayout = activity.findViewById(ViewIds.endLayout);
        slider = activity.findViewById(ViewIds.fallbackSlider);
        closeImage = activity.findViewById(ViewIds.closeImage);
        infoView = activity.findViewById(ViewIds.infoButton);
        actionButton = activity.findViewById(ViewIds.actionButton);
        titleText = activity.findViewById(ViewIds.titleText);
        timerText = activity.findViewById(ViewIds.timerText);
        iconImage = activity.findViewById(ViewIds.iconImage);
        closeText = activity.findViewById(ViewIds.closeText);
        soundToggle = activity.findViewById(ViewIds.soundToggle);
        loadingBar = activity.findViewById(ViewIds.loadingBar);
        controlsLayout = activity.findViewById(ViewIds.controlsLayout);
        ratingText = activity.findViewById(ViewIds.ratingText);
        subtitleText = activity.findViewById(ViewIds.subtitleText);
        secondaryButton = activity.findViewById(ViewIds.secondaryButton);
        endIconImage = activity.findViewById(ViewIds.endIconImage);
        overlayView = activity.findViewById(ViewIds.overlay);

        // Player touches are routed to onVideoTouch, so they count as ad clicks.
        if (videoView != null) {
            videoView.setOnTouchListener(this::onVideoTouch);
        }

        bindClickListeners(
                this,
                closeImage,
                infoView,
                actionButton,
                closeText,
                soundToggle,
                secondaryButton,
                overlayView,
                endLayout
        );
    }

    /**
     * Touching the player counts as an ad click. The listener gets every event of a gesture, so
     * only the up that ends it calls onActionClick. Returning false lets the web view still
     * receive the touch.
     */
    private boolean onVideoTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onActionClick();
        }
        return false;
    }

    /**
     * Calls release and resetScrollDuration on the pager and returns false, so the pager still
     * handles the swipe.
     */
    private boolean onSliderTouch(View v, MotionEvent event) {
        slider.release();
        slider.resetScrollDuration();
        return false;
    }

    /**
     * Opens the store, reports the click when a tracker exists and marks the timer paused, a flag
     * that onPause's cancelUnlessPaused later sees.
     */
    private void onActionClick() {
        AppUtils.openMarket(activity, adData.clickUrl, adData.packageName);
        if (tracker != null) {
            tracker.onAdClicked();
        }
        timer.setPaused(true);
    }

    private void bindContent() {
        loadVideo();
        ViewUtils.loadImage(iconImage, adData.iconUrl);
        ViewUtils.loadImage(endIconImage, adData.iconUrl);

        if (actionButton != null) {
            actionButton.setText(adData.callToAction);
        }

        if (secondaryButton != null) {
            secondaryButton.setText(adData.callToAction);
        }

        showText(ratingText, String.format("%s", adData.ratePoint));
        showText(titleText, adData.title);
        // The subtitle repeats the title, not the description.
        showText(subtitleText, adData.title);
    }

    private void showText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Also reached from loadVideo when the layout has no player view. If the countdown has already
     * finished, backEnabled is true and the close image is shown at once, because the onComplete
     * that already ran showed closeText, which this method hides.
     */
    private void showError() {
        errorShown = true;
        setVisibilityOf(View.GONE, videoView, soundToggle, loadingBar, closeText);
        setVisibilityOf(View.VISIBLE, slider);

        if (backEnabled) {
            setVisibilityOf(View.VISIBLE, closeImage);
        }
    }

    private void setVisibilityOf(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Called only from the two error paths, so the pager is wired and starts auto-scrolling only
     * once the video is known to be unavailable.
     */
    private void setupSlider() {
        if (slider != null) {
            AppWallPagerAdapter pager = new AppWallPagerAdapter(activity.getSupportFragmentManager());
            pager.setListener(this::onActionClick);
            pager.setItems(adData.imageUrls);
            slider.setOnTouchListener(this::onSliderTouch);
            slider.setAdapter(pager);
            slider.setScrollDurationFactor(AppUtils.scrollDurationFactor);
            slider.setOffscreenPageLimit(3);
            slider.startAutoScroll();
        }
    }

    private void loadVideo() {
        if (videoView != null) {
            // playerListener receives the playback, mute and error callbacks that drive the rest
            // of the layout.
            videoView.play(adData.videoUrl, true, playerListener);
        } else {
            showError();
            setupSlider();
        }
    }

    @Override
    protected void setup(Bundle savedInstanceState) {
        super.setup(savedInstanceState);
        activity.setContentView(LayoutIds.videoAd);
        bindViews();
        // These views must be hidden before bindContent, because loadVideo can call showError,
        // which makes the pager visible; reversing the order would hide the fallback again.
        setVisibilityOf(View.GONE, endLayout, closeImage, slider, closeText, soundToggle, videoView);
        bindContent();
    }

    @Override
    protected void release() {
        // Stops playback before the inherited release runs; after a video error the field is null
        // and this step is skipped.
        if (videoView != null) {
            videoView.stopVideo();
        }

        super.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancelUnlessPaused();

        // The timer and the video pause together here and resume together in onResume.
        if (videoView != null) {
            videoView.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.start();

        if (videoView != null) {
            videoView.resumeVideo();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the close image and the close text finish the page; which one is visible depends on
        // errorShown and on whether playback has ended.
        if (v.getId() == ViewIds.closeImage) {
            activity.finish();
        } else if (v.getId() == ViewIds.secondaryButton
                || v.getId() == ViewIds.actionButton
                || v.getId() == ViewIds.overlay
                || v.getId() == ViewIds.endLayout) {
            onActionClick();
        } else if (v.getId() == ViewIds.infoButton) {
            new PrivacyPolicyDialog(activity).show();
        } else if (v.getId() == ViewIds.soundToggle) {
            if (videoView != null) {
                videoView.toggleMute();
            }
        } else if (v.getId() == ViewIds.closeText) {
            activity.finish();
        }
    }
}
