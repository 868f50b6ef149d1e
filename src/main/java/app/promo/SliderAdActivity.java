/*
 * Runs a full-screen promotional page built around an auto-scrolling image pager: setup inflates
 * the layout, binds views, hides the close image and fills the pager, icon, title, description and
 * button text from adData. A countdown started on each resume writes the remaining value into
 * timerText. On completion it sets backEnabled, hides the timer and reveals the close image, which
 * is the control onClick uses to finish the page. The action button, the overlay and any pager
 * item all route through onActionClick, which opens the store, reports the click and marks the
 * timer paused.
 */
package app.promo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garterix.inhouse.activity.InHouseAdController;
import com.garterix.inhouse.ui.RoundedImageView;
import com.garterix.inhouse.ui.image_slider.custom.ViewPagerCustomScroll;

import ui.appwall.AppWallPagerAdapter;
import ads.nativead.AppResult;
import ads.policy.PrivacyPolicyDialog;
import res.LayoutIds;
import res.ViewIds;
import app.ui.AppUtils;
import app.ui.CountdownTimerHelper;
import app.ui.ViewUtils;

/**
 * Fullscreen slider ad page with a countdown then close button.
 */
public class SliderAdActivity extends InHouseAdController implements View.OnClickListener {

    private ViewPagerCustomScroll slider;
    private Button actionButton;
    private TextView titleText;
    private TextView descriptionText;
    private TextView timerText;
    private RoundedImageView iconImage;
    private View infoView;
    private ImageView closeImage;
    private View overlayView;

    /**
     * The countdown lasts AppUtils.closeCountdownMillis and ticks every second. The close image
     * stays hidden until it completes.
     */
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
                    setVisibilityOf(View.GONE, timerText);
                    setVisibilityOf(View.VISIBLE, closeImage);
                }
            }
    );

    public SliderAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        // Portrait is locked at construction, before setup inflates the layout.
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void bindViews() {
        overlayView = activity.findViewById(ViewIds.overlay);
        slider = activity.findViewById(ViewIds.imageSlider);
        closeImage = activity.findViewById(ViewIds.closeImage);
        infoView = activity.findViewById(ViewIds.infoButton);
        actionButton = activity.findViewById(ViewIds.actionButton);
        titleText = activity.findViewById(ViewIds.titleText);
        descriptionText = activity.findViewById(ViewIds.descriptionText);
        timerText = activity.findViewById(ViewIds.timerText);
        iconImage = activity.findViewById(ViewIds.iconImage);

        // Only these four views get this click listener; the title, description, icon and timer
        // stay inert.
        bindClickListeners(this, closeImage, infoView, actionButton, overlayView);
    }

    /**
     * Calls release and resetScrollDuration on the pager, then returns false so the pager itself
     * still receives the event and can handle the swipe.
     */
    private boolean onSliderTouch(View v, MotionEvent event) {
        slider.release();
        slider.resetScrollDuration();
        return false;
    }

    /**
     * The store is opened before the tracker hears of the click. The timer is then marked paused,
     * a flag that onPause's cancelUnlessPaused call later sees.
     */
    private void onActionClick() {
        AppUtils.openMarket(activity, adData.clickUrl, adData.packageName);
        if (tracker != null) {
            tracker.onAdClicked();
        }
        timer.setPaused(true);
    }

    private void bindContent() {
        setupSlider();
        ViewUtils.loadImage(iconImage, adData.iconUrl);
        showText(titleText, adData.title);
        showText(descriptionText, adData.description);

        if (actionButton != null) {
            actionButton.setText(adData.callToAction);
        }
    }

    private void showText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Varargs lets one call hide or show several views; null entries, from ids missing in the
     * layout, are skipped.
     */
    private void setVisibilityOf(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Without the slider view nothing here is wired, including auto scroll and touch handling.
     * Pager item clicks reuse onActionClick. The offscreen page limit is set to three, and the
     * scroll speed is scaled by AppUtils.scrollDurationFactor before auto scroll starts.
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

    @Override
    protected void setup(Bundle savedInstanceState) {
        super.setup(savedInstanceState);
        activity.setContentView(LayoutIds.sliderAd);
        bindViews();
        // Hidden right after binding, so the close image stays out of view until the countdown's
        // onComplete reveals it.
        setVisibilityOf(View.GONE, closeImage);
        bindContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancelUnlessPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.closeImage) {
            activity.finish();
        } else if (v.getId() == ViewIds.actionButton || v.getId() == ViewIds.overlay) {
            onActionClick();
        } else if (v.getId() == ViewIds.infoButton) {
            new PrivacyPolicyDialog(activity).show();
        }
    }
}
