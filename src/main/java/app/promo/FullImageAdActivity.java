/*
 * Runs the full-image ad inside the host AppCompatActivity it is given, locked to portrait. setup
 * inflates the layout, binds the views, hides the end card and fills the content. The pager
 * auto-scrolls the ad's images, and when its slide-complete callback fires the end card replaces
 * it. Close finishes the host. The button, the end card and any slide open the store and report
 * the click, and the info icon opens the privacy policy dialog. No description text is shown.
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
import app.ui.ViewUtils;

/**
 * Slider-first screen. The end card stays hidden until the slides finish and then takes the
 * pager's place.
 */
public class FullImageAdActivity extends InHouseAdController implements View.OnClickListener {
    /**
     * Each stays null when the layout lacks its id; the fill and visibility helpers skip nulls.
     */
    private RoundedImageView iconImage;
    private TextView headlineText;
    private TextView appNameText;
    private Button ctaButton;
    private View infoButton;
    private LinearLayout closeButton;
    private LinearLayout clickArea;
    private ViewPagerCustomScroll pager;
    private RoundedImageView appIconImage;

    public FullImageAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.backEnabled = true;
    }

    private void bindViews() {
        // The end card layout is both the click area and the view that is shown and hidden.
        this.clickArea = this.activity.findViewById(ViewIds.endCardLayout);
        this.pager = this.activity.findViewById(ViewIds.imageSlider);
        this.closeButton = this.activity.findViewById(ViewIds.closeLayout);
        this.infoButton = this.activity.findViewById(ViewIds.infoIcon);
        this.ctaButton = this.activity.findViewById(ViewIds.ctaButton);
        this.headlineText = this.activity.findViewById(ViewIds.titleLabel);
        this.iconImage = this.activity.findViewById(ViewIds.iconThumbnail);
        this.appIconImage = this.activity.findViewById(ViewIds.appIconImage);
        this.appNameText = this.activity.findViewById(ViewIds.appNameText);
        // The click area gets its listener while still hidden; it only receives taps once
        // onSlideFinished shows it.
        bindClickListeners(this, this.closeButton, this.infoButton, this.ctaButton, this.clickArea);
    }

    private void setupPager() {
        if (this.pager != null) {
            AppWallPagerAdapter appWallPagerAdapter = new AppWallPagerAdapter(this.activity.getSupportFragmentManager());
            // A tap on any slide counts as an ad click, even before the end card shows.
            appWallPagerAdapter.setListener(this::onAdClick);
            appWallPagerAdapter.setItems(this.adData.imageUrls);
            this.pager.setOnTouchListener(this::onPagerTouch);
            // This callback is the only thing that reveals the end card. Without it the slider
            // stays on screen for good.
            this.pager.setOnSlideComplete(this::onSlideFinished);
            this.pager.setAdapter(appWallPagerAdapter);
            this.pager.setScrollDurationFactor(AppUtils.scrollDurationFactor);
            // Keeps up to three pages alive on each side of the current one.
            this.pager.setOffscreenPageLimit(3);
            // Auto-scroll runs until the pager reports that the slides are complete.
            this.pager.startAutoScroll();
        }
    }

    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        // A touch calls release and resets the scroll duration changed by setScrollDurationFactor;
        // returning false lets the pager still handle the swipe.
        this.pager.release();
        this.pager.resetScrollDuration();
        return false;
    }

    // Once the slides have run through, the pager gives way to the end card
    private void onSlideFinished() {
        // The card is shown before the pager is hidden. This runs only for an existing pager,
        // because the callback is set only when a pager was found.
        setVisibilityAll(View.VISIBLE, this.clickArea);
        setVisibilityAll(View.GONE, this.pager);
    }

    /**
     * Here the store opens before the click is reported, so a throwing openMarket leaves the click
     * uncounted.
     */
    private void onAdClick() {
        AppUtils.openMarket(this.activity, this.adData.clickUrl, this.adData.packageName);
        // The tracker is optional; without one the store still opens and no click is recorded.
        if (this.tracker != null) {
            this.tracker.onAdClicked();
        }
    }

    /**
     * Hides the view when the app name is empty.
     */
    private void bindOptionalText(TextView textView) {
        // The name is read from the host activity through AppUtils, not from adData.
        String str = AppUtils.getAppName(this.activity);
        if (!str.isEmpty()) {
            setTextIfPresent(textView, str);
        }
        ViewUtils.setViewHidden(textView, str.isEmpty());
    }

    private void populateContent() {
        // The pager is set up first, so sliding starts before the texts and images are filled.
        setupPager();
        // iconUrl loads the ad's icon; the app icon below comes from the host app instead.
        ViewUtils.loadImage(this.iconImage, this.adData.iconUrl);
        setTextIfPresent(this.headlineText, this.adData.title);
        if (this.ctaButton != null) {
            this.ctaButton.setText(this.adData.callToAction);
        }
        bindImage(this.appIconImage);
        bindOptionalText(this.appNameText);
    }

    /**
     * Hides the view when no app icon is available.
     */
    private void bindImage(ImageView imageView) {
        // A null view still goes to setViewHidden; only setting the drawable needs both the view
        // and the icon.
        Drawable appIcon = AppUtils.getAppIcon(this.activity);
        if (imageView != null && appIcon != null) {
            imageView.setImageDrawable(appIcon);
        }
        ViewUtils.setViewHidden(imageView, appIcon == null);
    }

    /**
     * A TextView absent from the layout is skipped silently.
     */
    private void setTextIfPresent(TextView textView, String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * Null entries are skipped, so views absent from the layout are ignored. An empty list does
     * nothing.
     */
    private void setVisibilityAll(int visibility, View... views) {
        // For example, setVisibilityAll(View.GONE, clickArea) with clickArea null changes nothing.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void setup(Bundle bundle) {
        // The controller's setup runs before the layout is set.
        super.setup(bundle);
        this.activity.setContentView(LayoutIds.fullImageAd);
        bindViews();
        // The end card is hidden before the content is filled, so the slider is what shows first.
        setVisibilityAll(View.GONE, this.clickArea);
        populateContent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An id that matches no branch does nothing.
        if (id == ViewIds.closeLayout) {
            // Finishing the host Activity ends the whole ad screen.
            this.activity.finish();
        } else if (id == ViewIds.ctaButton || id == ViewIds.endCardLayout) {
            onAdClick();
        } else if (id == ViewIds.infoIcon) {
            // A new dialog is created for each tap.
            new PrivacyPolicyDialog(this.activity).show();
        }
    }
}
