/*
 * Shows a rewarded app-install ad in portrait, either as a video or, when the layout has no player
 * view or the player fails, as an auto-scrolling image pager. setup binds the views, hides the
 * pager, skip control, mute button and player, and then fills the views from adData; loadVideo
 * chooses between video and pager at this point. The player listener reveals the video and mute
 * button on PLAY and swaps to the pager on error. onResume starts the countdown and onPause passes
 * the timer to cancelUnlessPaused. When the countdown completes, back is enabled, the reward is
 * granted, the close control and footer appear, and the video stops. Every ad tap goes through
 * handleAdClick, which opens the store, reports the click and pauses the countdown.
 */
package reward.ui;

import player.PlaybackState;
import player.PlayerListener;

import ads.api.UserRewardListener;

import ads.nativead.AppResult;

import ads.policy.PrivacyPolicyDialog;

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

import app.ui.AppUtils;
import app.ui.CountdownTimerHelper;
import app.ui.ViewUtils;

import com.garterix.inhouse.activity.InHouseAdController;
import com.garterix.inhouse.ui.RoundedImageView;
import com.garterix.inhouse.ui.image_slider.custom.ViewPagerCustomScroll;
import com.garterix.inhouse.youtubeplayer.YoutubeWebView;

import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

import manager.AdManager;

import ui.appwall.AppWallPagerAdapter;

public class YoutubeRewardActivity extends InHouseAdController implements View.OnClickListener {

    private TextView skipText;
    private TextView countdownText;
    private TextView appTitleText;
    private TextView ratingText;
    private TextView footerTitle;
    private Button primaryButton;
    private Button secondaryButton;
    private RoundedImageView footerIcon;
    private RoundedImageView iconImage;
    private ViewPagerCustomScroll imagePager;
    private LinearLayout footerLayout;
    private YoutubeWebView videoView;
    private ImageView muteButton;
    private ProgressBar loadingBar;
    private View clickArea;
    private View infoView;

    /**
     * May be null when no listener is registered for the session, which is why it is checked
     * before use.
     */
    private final UserRewardListener rewardAd;
    /**
     * Counts down AppUtils.rewardCountdownMillis in 1000 ms ticks. Each tick writes the whole seconds
     * left, so 4000 ms remaining shows "4".
     */
    private final CountdownTimerHelper countdownTimer = new CountdownTimerHelper(AppUtils.rewardCountdownMillis, AppUtils.oneSecondMillis,
            new CountdownTimerHelper.CountdownListener() {
                @Override
                public void onTick(long secondsLeft) {
                    // Only the text changes on each tick; countdownText stays visible until
                    // onComplete hides it.
                    setTextIfPresent(countdownText, Long.toString(secondsLeft));
                }

                @Override
                public void onComplete() {
                    // backEnabled is set to true only here in this class.
                    backEnabled = true;

                    if (rewardAd != null) {
                        rewardAd.onUserEarnedReward();
                    }

                    // skipText was hidden in setup, so this is the first time the close control
                    // appears.
                    setVisibilityAll(View.VISIBLE, skipText, footerLayout);
                    setVisibilityAll(View.GONE, countdownText);

                    if (videoView != null) {
                        videoView.stopVideo();
                    }
                }
            }
    );


    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onStateChanged(PlaybackState state) {
            // Any state other than PLAY hides the player; PLAY also shows the mute button and
            // hides the spinner.
            ViewUtils.setViewVisible(videoView, state == PlaybackState.PLAY);

            if (state == PlaybackState.PLAY) {
                setVisibilityAll(View.VISIBLE, muteButton, videoView);
                setVisibilityAll(View.GONE, loadingBar);
            }
        }

        @Override
        public void onMuteChanged(boolean isMuted) {
            if (muteButton != null) {
                muteButton.setImageResource(isMuted ? DrawableRes.volumeOff : DrawableRes.volumeOn);
            }
        }

        @Override
        public void onVideoError() {
            // showImagePager hides videoView through the field, so it must run before the field is
            // cleared; after that, pause, resume, mute and release skip the failed player.
            setupPager();
            showImagePager();
            videoView = null;
        }
    };

    /**
     * Returns null when the id is not in the layout.
     */
    private <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }

    private void bindViews() {
        videoView = findView(ViewIds.youtubeView);
        imagePager = findView(ViewIds.imagePager);
        infoView = findView(ViewIds.adInfo);
        primaryButton = findView(ViewIds.ctaButton);
        appTitleText = findView(ViewIds.appTitle);
        countdownText = findView(ViewIds.countdownText);
        iconImage = findView(ViewIds.appIcon);
        skipText = findView(ViewIds.closeButton);
        muteButton = findView(ViewIds.muteButton);
        loadingBar = findView(ViewIds.loadingProgress);
        ratingText = findView(ViewIds.ratingText);
        clickArea = findView(ViewIds.clickArea);
        footerLayout = findView(ViewIds.footerLayout);
        secondaryButton = findView(ViewIds.installButton);
        footerTitle = findView(ViewIds.footerTitle);
        footerIcon = findView(ViewIds.footerIcon);

        // The touch hook is added only when the layout has a player view.
        if (videoView != null) {
            videoView.setOnTouchListener(this::onVideoTouch);
        }

        // countdownText is not registered, and the remaining views are told apart by id in
        // onClick.
        bindClickListeners(this, infoView, primaryButton, skipText, muteButton,
                clickArea, footerLayout, secondaryButton);
    }

    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        // Runs on every pager touch and returns false, so the pager still handles the swipe.
        imagePager.release();
        imagePager.resetScrollDuration();

        return false;
    }

    private void handleAdClick() {
        AppUtils.openMarket(activity, adData.clickUrl, adData.packageName);

        if (tracker != null) {
            tracker.onAdClicked();
        }

        // Marks the timer paused so that the onPause caused by opening the store goes through
        // cancelUnlessPaused with that flag set.
        countdownTimer.setPaused(true);
    }

    private void bindAdData() {
        // Runs first so that the choice between video and pager is made before the text and images
        // are filled.
        loadVideo();
        ViewUtils.loadImage(iconImage, adData.iconUrl);
        ViewUtils.loadImage(footerIcon, adData.iconUrl);

        if (primaryButton != null) {
            primaryButton.setText(adData.callToAction);
        }

        if (secondaryButton != null) {
            secondaryButton.setText(adData.callToAction);
        }

        // The %s format renders ratePoint as its string form.
        setTextIfPresent(ratingText, String.format("%s", adData.ratePoint));
        setTextIfPresent(appTitleText, adData.title);
        setTextIfPresent(footerTitle, adData.title);
    }

    private void setTextIfPresent(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private boolean onVideoTouch(View view, MotionEvent motionEvent) {
        // Only the finger lift counts, so one tap makes one ad click, and returning false leaves
        // the event to the player.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            handleAdClick();
        }
        return false;
    }

    private void showImagePager() {
        // Hides every player view, including the spinner, when the pager takes over.
        setVisibilityAll(View.GONE, videoView, muteButton, loadingBar);
        setVisibilityAll(View.VISIBLE, imagePager);
    }

    private void setVisibilityAll(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    private void setupPager() {
        if (imagePager != null) {
            AppWallPagerAdapter pagerAdapter = new AppWallPagerAdapter(activity.getSupportFragmentManager());

            // Each pager item click goes to handleAdClick, like the call-to-action buttons.
            pagerAdapter.setListener(this::handleAdClick);
            pagerAdapter.setItems(adData.imageUrls);
            imagePager.setOnTouchListener(this::onPagerTouch);
            imagePager.setAdapter(pagerAdapter);
            imagePager.setScrollDurationFactor(AppUtils.scrollDurationFactor);
            // Keeps up to three pages on each side of the current page alive.
            imagePager.setOffscreenPageLimit(3);
            imagePager.startAutoScroll();
        }
    }

    private void loadVideo() {
        if (videoView != null) {
            videoView.play(adData.videoUrl, true, playerListener);
        } else {
            setupPager();
            showImagePager();
        }
    }

    public YoutubeRewardActivity(AppCompatActivity activity, int sessionId, AppResult result) {
        super(activity, sessionId, result);
        // Forces portrait on the host activity before the reward listener is looked up for
        // sessionId.
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        rewardAd = AdManager.getInstance().getRewardListener(sessionId);
    }

    @Override
    protected void setup(Bundle savedInstanceState) {
        super.setup(savedInstanceState);
        activity.setContentView(LayoutIds.youtubeReward);
        bindViews();
        // This must come before bindAdData, because loadVideo may show the pager right away and
        // hiding afterwards would undo that.
        setVisibilityAll(View.GONE, imagePager, skipText, muteButton, videoView);

        bindAdData();
    }

    @Override
    protected void release() {
        if (videoView != null) {
            // Stops playback before the base class releases, unless the player is absent or was
            // cleared after an error.
            videoView.stopVideo();
        }

        super.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        countdownTimer.cancelUnlessPaused();

        if (videoView != null) {
            videoView.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including the first one after setup.
        countdownTimer.start();

        if (videoView != null) {
            videoView.resumeVideo();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == ViewIds.installButton || viewId == ViewIds.ctaButton ||
                viewId == ViewIds.clickArea || viewId == ViewIds.footerLayout) {
            handleAdClick();
        } else if (viewId == ViewIds.adInfo) {
            new PrivacyPolicyDialog(activity).show();
        } else if (viewId == ViewIds.muteButton) {
            if (videoView != null) {
                videoView.toggleMute();
            }
        } else if (viewId == ViewIds.closeButton) {
            // The closeButton id is bound to skipText, which becomes visible only when the
            // countdown completes.
            activity.finish();
        }
    }
}
