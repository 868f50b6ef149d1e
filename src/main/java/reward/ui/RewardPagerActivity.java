/*
 * Shows a rewarded app-install ad in landscape. It plays a video when the layout has a player view
 * and switches to an auto-scrolling image pager if the player reports an error. setup sets the
 * layout, binds the views and then fills them from adData, which starts playback. onResume starts
 * the countdown and resumes the video, and onPause passes the timer to cancelUnlessPaused and
 * pauses the video. When the countdown completes, back is enabled, the reward listener is
 * notified, the skip control and footer appear, and the video stops. Taps on the call-to-action
 * views, the video and the pager items all go to handleAdClick, which reports the click, opens the
 * store and pauses the countdown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppUtils;
import app.ui.CountdownTimerHelper;
import app.ui.ViewUtils;

import com.garterix.inhouse.activity.InHouseAdController;
import com.garterix.inhouse.ui.image_slider.custom.ViewPagerCustomScroll;
import com.garterix.inhouse.youtubeplayer.YoutubeWebView;

import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

import manager.AdManager;

import ui.appwall.AppWallPagerAdapter;

public class RewardPagerActivity extends InHouseAdController implements View.OnClickListener {

    private YoutubeWebView videoView;
    private ImageView muteIcon;
    private ImageView footerIcon;
    private ImageView iconImage;
    private TextView ctaText;
    private TextView appNameText;
    private TextView installCountText;
    private TextView ratingText;
    private TextView skipButton;
    private TextView rewardCountdown;
    private TextView actionText;
    private TextView footerTitle;
    private ProgressBar loadingBar;
    private ViewPagerCustomScroll imagePager;
    private View adChoices;
    private View clickArea;
    private LinearLayout footerLayout;

    /**
     * Looked up by session id in the constructor and may be null, so onComplete checks it before
     * granting the reward.
     */
    private final UserRewardListener rewardAd;
    /**
     * Ticks every AppUtils.oneSecondMillis. Each tick hides the skip view (skipButton) and
     * shows the whole seconds left in rewardCountdown, e.g. "2".
     */
    private final CountdownTimerHelper countdownTimer = new CountdownTimerHelper(AppUtils.rewardCountdownMillis, AppUtils.oneSecondMillis,
            new CountdownTimerHelper.CountdownListener() {
                @Override
                public void onTick(long secondsLeft) {
                    ViewUtils.setViewVisible(skipButton, false);
                    ViewUtils.setViewVisible(rewardCountdown, true);
                    setTextIfPresent(rewardCountdown, String.valueOf(secondsLeft));
                }

                @Override
                public void onComplete() {
                    // Within this class backEnabled is set only here, after the full countdown has
                    // run.
                    backEnabled = true;

                    if (rewardAd != null) {
                        rewardAd.onUserEarnedReward();
                    }

                    ViewUtils.setViewVisible(rewardCountdown, false);
                    // The skip button, the close control, appears at this point.
                    setVisibilityAll(View.VISIBLE, footerLayout, skipButton);

                    // Playback stops once the reward is granted and the close control is showing.
                    if (videoView != null) {
                        videoView.stopVideo();
                    }
                }
            });

    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onStateChanged(PlaybackState playbackState) {
            // Hides the player in every state except PLAY, for example while buffering; only PLAY
            // also hides the spinner and shows the mute icon.
            ViewUtils.setViewVisible(videoView, playbackState == PlaybackState.PLAY);

            if (playbackState == PlaybackState.PLAY) {
                ViewUtils.setViewVisible(loadingBar, false);
                ViewUtils.setViewVisible(muteIcon, true);
                ViewUtils.setViewVisible(videoView, true);
            }
        }

        @Override
        public void onMuteChanged(boolean isMuted) {
            if (muteIcon != null) {
                // A muted player shows the volumeOff icon and an unmuted one shows volumeOn.
                muteIcon.setImageResource(isMuted ? DrawableRes.volumeOff : DrawableRes.volumeOn);
            }
        }

        @Override
        public void onVideoError() {
            // The player's views go, then the player is cleared, so from here on pause, resume,
            // mute and release skip the failed player.
            ViewUtils.setViewVisible(videoView, false);
            ViewUtils.setViewVisible(loadingBar, false);
            ViewUtils.setViewVisible(muteIcon, false);
            videoView = null;
            // setupPager is called only here in this class, so the image pager is built and shown
            // only after a video error.
            setupPager();

            ViewUtils.setViewVisible(imagePager, true);
        }
    };

    /**
     * Forces landscape on the host activity and fetches the reward listener registered for
     * sessionId.
     */
    public RewardPagerActivity(AppCompatActivity activity, int sessionId, AppResult result) {
        super(activity, sessionId, result);
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        rewardAd = AdManager.getInstance().getRewardListener(sessionId);
    }

    /**
     * T is inferred from the assignment target, so an id bound to a field of the wrong view type
     * fails with a ClassCastException at that assignment.
     */
    private <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }

    private void setupPager() {
        if (imagePager != null) {
            AppWallPagerAdapter pagerAdapter = new AppWallPagerAdapter(activity.getSupportFragmentManager());

            // Every pager item click goes to handleAdClick, the same path as the call-to-action
            // views.
            pagerAdapter.setItems(adData.imageUrls);
            pagerAdapter.setListener(this::handleAdClick);
            // The touch handler returns false, so the pager still receives the event and can be
            // swiped.
            imagePager.setOnTouchListener(this::onPagerTouch);
            imagePager.setScrollDurationFactor(AppUtils.scrollDurationFactor);
            imagePager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one alive.
            imagePager.setOffscreenPageLimit(3);
            imagePager.startAutoScroll();
        }
    }

    /**
     * onClick dispatches by id, not by field.
     */
    private void bindViews() {
        iconImage = findView(ViewIds.appIcon);
        appNameText = findView(ViewIds.appName);
        ctaText = findView(ViewIds.ctaText);
        adChoices = findView(ViewIds.adChoices);
        muteIcon = findView(ViewIds.muteIcon);
        skipButton = findView(ViewIds.skipButton);
        loadingBar = findView(ViewIds.loadingProgress);
        rewardCountdown = findView(ViewIds.rewardCountdown);
        videoView = activity.findViewById(ViewIds.youtubeView);
        installCountText = activity.findViewById(ViewIds.installCount);
        ratingText = findView(ViewIds.ratingValue);
        clickArea = findView(ViewIds.clickArea);
        footerLayout = findView(ViewIds.footerLayout);
        actionText = findView(ViewIds.installButton);
        footerTitle = findView(ViewIds.footerTitle);
        footerIcon = findView(ViewIds.footerIcon);
        imagePager = findView(ViewIds.imageSlider);

        // The layout may have no player view, so the touch hook is added only when one exists.
        if (videoView != null) {
            videoView.setOnTouchListener(this::onVideoTouch);
        }

        // All of these views share onClick, which tells them apart by id; the video is handled by
        // its touch listener instead.
        bindClickListeners(this, adChoices, skipButton, muteIcon,
                rewardCountdown, ctaText, clickArea, actionText, footerLayout);
    }

    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        // Runs on every touch event on the pager before the pager itself handles it.
        imagePager.release();
        imagePager.resetScrollDuration();

        return false;
    }

    private boolean onVideoTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP counts as a click, so a single tap triggers one handleAdClick rather than
        // one for the down event and one for the up event; returning false leaves the event to the
        // web view.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            handleAdClick();
        }
        return false;
    }

    private void handleAdClick() {
        if (tracker != null) {
            tracker.onAdClicked();
        }

        AppUtils.openMarket(activity, adData.clickUrl, adData.packageName);
        // Marks the timer paused while the store is open, so the onPause that follows goes through
        // cancelUnlessPaused with that flag set.
        countdownTimer.setPaused(true);
    }

    private void bindAdData() {
        ViewUtils.loadImage(iconImage, adData.iconUrl);
        ViewUtils.loadImage(footerIcon, adData.iconUrl);

        if (videoView != null) {
            // Playback starts during setup, and the player's state changes then drive
            // playerListener.
            videoView.play(adData.videoUrl, true, playerListener);
        }

        setTextIfPresent(ctaText, adData.callToAction);
        setTextIfPresent(actionText, adData.callToAction);
        setTextIfPresent(ratingText, String.valueOf(adData.ratePoint));
        setTextIfPresent(installCountText, AppUtils.formatCount(adData.installCount));
        setTextIfPresent(appNameText, adData.title);
        setTextIfPresent(footerTitle, adData.title);
    }

    /**
     * Any view the layout lacks is null after binding and is skipped here.
     */
    private void setTextIfPresent(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Null entries are skipped, so callers can pass views that may be absent from the layout.
     */
    private void setVisibilityAll(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void setup(Bundle savedInstanceState) {
        super.setup(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches it, and
        // bindAdData needs the bound fields.
        activity.setContentView(LayoutIds.rewardPager);
        bindViews();

        bindAdData();
    }

    @Override
    protected void release() {
        // Stops the player before the base class releases its own resources.
        if (videoView != null) {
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
        // Runs on every resume, including the first one after setup.
        countdownTimer.start();

        if (videoView != null) {
            videoView.resumeVideo();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == ViewIds.adChoices) {
            new PrivacyPolicyDialog(activity).show();
        } else if (viewId == ViewIds.skipButton) {
            // The skip control is hidden on every tick and shown again by onComplete.
            activity.finish();
        } else if (viewId == ViewIds.ctaText || viewId == ViewIds.clickArea
                || viewId == ViewIds.footerLayout || viewId == ViewIds.installButton) {
            handleAdClick();
        } else if (viewId == ViewIds.muteIcon) {
            // A null videoView, either absent from the layout or cleared after an error, makes the
            // mute tap a no-op.
            if (videoView != null) {
                videoView.toggleMute();
            }
        }
    }
}
