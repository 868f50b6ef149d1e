/*
 * Drives the host AppCompatActivity it is given through InHouseAdController and locks it to
 * portrait. setup inflates the layout, looks up the views and fills them: an auto-scrolling pager
 * of the ad's images, the ad icon, headline, description and button text, plus the host app's own
 * icon and name. The close area finishes the host. The button, the ad container and any slide open
 * the store and report the click, and the info icon opens the privacy policy dialog.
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
 * Slider screen with a headline and a description. Its click area is live from the start rather
 * than waiting for the slides to end.
 */
public class BigImageAdActivity extends InHouseAdController implements View.OnClickListener {
    /**
     * Each stays null when the layout lacks its id; the fill methods check for that before use.
     */
    private View infoButton, clickArea;
    private TextView headlineText, bodyText, appNameText;
    private Button ctaButton;
    private LinearLayout closeButton;
    private ViewPagerCustomScroll pager;
    private RoundedImageView iconImage, appIconImage;

    public BigImageAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        // Portrait is requested in the constructor, before setup inflates the layout.
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.backEnabled = true;
    }

    private void bindViews() {
        this.pager = this.activity.findViewById(ViewIds.mediaSlider);
        this.clickArea = this.activity.findViewById(ViewIds.adContainer);
        this.closeButton = this.activity.findViewById(ViewIds.closeLayout);
        this.infoButton = this.activity.findViewById(ViewIds.infoIcon);
        this.ctaButton = this.activity.findViewById(ViewIds.installButton);
        this.headlineText = this.activity.findViewById(ViewIds.headlineText);
        this.bodyText = this.activity.findViewById(ViewIds.descriptionText);
        this.iconImage = this.activity.findViewById(ViewIds.iconImage);
        this.appIconImage = this.activity.findViewById(ViewIds.appIconImage);
        this.appNameText = this.activity.findViewById(ViewIds.appNameText);
        // Only these four views reach onClick; the pager reports its taps through the adapter
        // listener.
        bindClickListeners(this, this.closeButton, this.infoButton, this.ctaButton, this.clickArea);
    }

    /**
     * Returns false so the pager still handles the swipe itself.
     */
    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        // Any touch calls release and resets the scroll duration that setScrollDurationFactor
        // changed.
        this.pager.release();
        this.pager.resetScrollDuration();
        return false;
    }

    /**
     * The store opens before the click is reported; a throwing openMarket leaves the click
     * uncounted.
     */
    private void onAdClick() {
        // The tracker is optional; without one the store still opens and no click is recorded.
        AppUtils.openMarket(this.activity, this.adData.clickUrl, this.adData.packageName);
        if (this.tracker != null) {
            this.tracker.onAdClicked();
        }
    }

    /**
     * Hides the view when the app name is empty.
     */
    private void bindOptionalText(TextView textView) {
        // The name is read from the host activity through AppUtils, not from adData; an empty
        // string hides the view.
        String str = AppUtils.getAppName(this.activity);
        if (!str.isEmpty()) {
            setTextIfPresent(textView, str);
        }
        ViewUtils.setViewHidden(textView, str.isEmpty());
    }

    /**
     * Each text goes to its view only if the layout has it; a missing view is skipped, not an
     * error.
     */
    private void populateContent() {
        setupPager();
        // The ad's icon loads from iconUrl, while the app icon below comes from the host app; both
        // can show.
        ViewUtils.loadImage(this.iconImage, this.adData.iconUrl);
        setTextIfPresent(this.headlineText, this.adData.title);
        setTextIfPresent(this.bodyText, this.adData.description);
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
        Drawable appIcon = AppUtils.getAppIcon(this.activity);
        // A null view skips setting the drawable but still goes to setViewHidden.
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
     * Does nothing without a pager. Every image URL becomes a page whose tap opens the store.
     */
    private void setupPager() {
        if (pager != null) {
            // The pager adapter is built on the host's support FragmentManager.
            AppWallPagerAdapter appWallPagerAdapter = new AppWallPagerAdapter(this.activity.getSupportFragmentManager());
            // Every slide tap takes the same path as the install button.
            appWallPagerAdapter.setListener(this::onAdClick);
            appWallPagerAdapter.setItems(this.adData.imageUrls);
            this.pager.setOnTouchListener(this::onPagerTouch);
            this.pager.setAdapter(appWallPagerAdapter);
            this.pager.setScrollDurationFactor(AppUtils.scrollDurationFactor);
            // Keeps up to 3 pages on each side of the current one alive.
            this.pager.setOffscreenPageLimit(3);
            // Auto-scroll starts only once the adapter, speed factor and page limit are in place.
            this.pager.startAutoScroll();
        }
    }

    /**
     * setContentView must run before bindViews; otherwise every lookup returns null.
     */
    @Override
    protected void setup(Bundle bundle) {
        // The controller's own setup runs first, then the layout replaces the host's content.
        super.setup(bundle);
        this.activity.setContentView(LayoutIds.bigImageAd);
        bindViews();
        // Content is filled only after every lookup, so missing views are already null when the
        // texts are set.
        populateContent();
    }

    /**
     * onResume and onPause only pass through to the controller.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // An id that matches none of the branches does nothing.
        int id = view.getId();
        if (id == ViewIds.closeLayout) {
            // Finishing the host Activity ends the whole ad screen.
            this.activity.finish();
        } else if (id == ViewIds.installButton || id == ViewIds.adContainer) {
            onAdClick();
        } else if (id == ViewIds.infoIcon) {
            // A new dialog is created for each tap and shown over the host.
            new PrivacyPolicyDialog(this.activity).show();
        }
    }
}
