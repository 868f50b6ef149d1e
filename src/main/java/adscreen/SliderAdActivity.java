/*
 * Shows an in-house ad as a portrait-locked full screen whose images scroll automatically in a
 * pager. setup runs the base setup, inflates the slider layout, then binds views, builds the pager
 * and fills the texts, in that order. Every tap on a pager page goes to the same onAdClick as the
 * call-to-action and click area. That path records the click through the tracker when present and
 * opens the store. Touching the pager calls the pager's release and resetScrollDuration before it
 * handles the gesture. Unlike the single-image screen, rating and install count are not shown.
 */
package adscreen;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garterix.inhouse.activity.InHouseAdController;
import com.garterix.inhouse.ui.image_slider.custom.ViewPagerCustomScroll;

import ui.appwall.AppWallPagerAdapter;
import ads.nativead.AppResult;
import ads.policy.PrivacyPolicyDialog;
import res.LayoutIds;
import res.ViewIds;
import app.ui.AppUtils;
import app.ui.ViewUtils;

public class SliderAdActivity extends InHouseAdController implements View.OnClickListener {
    private ImageView iconImage;
    private TextView titleText, ctaText;
    private View infoButton, clickArea, closeButton;
    private ViewPagerCustomScroll pager;
    private ImageView appIconImage;
    private TextView appNameText;

    /**
     * Forces portrait and enables the inherited backEnabled flag before the layout is inflated.
     */
    public SliderAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.backEnabled = true;
    }

    /**
     * Returns null for ids missing from the layout, inferring the view type from the assignment
     * target.
     */
    private <T extends View> T findView(int id) {
        return this.activity.findViewById(id);
    }

    /**
     * Skipped entirely when the layout has no pager view. The adapter is filled with the ad's
     * image URLs and given onAdClick as its listener, so a page tap counts as an ad click.
     * Auto-scroll starts only after the adapter is set, and the scroll speed uses the shared
     * AppUtils factor.
     */
    private void setupPager() {
        if (pager != null) {
            AppWallPagerAdapter appWallPagerAdapter = new AppWallPagerAdapter(this.activity.getSupportFragmentManager());
            appWallPagerAdapter.setItems(this.adData.imageUrls);
            appWallPagerAdapter.setListener(this::onAdClick);
            this.pager.setOnTouchListener(this::onPagerTouch);
            this.pager.setScrollDurationFactor(AppUtils.scrollDurationFactor);
            this.pager.setAdapter(appWallPagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so nearby images are
            // not rebuilt while scrolling.
            this.pager.setOffscreenPageLimit(3);
            this.pager.startAutoScroll();
        }
    }

    private void bindViews() {
        this.iconImage = findView(ViewIds.iconImage);
        this.titleText = findView(ViewIds.titleText);
        this.ctaText = findView(ViewIds.ctaText);
        this.pager = findView(ViewIds.imagePager);
        this.infoButton = findView(ViewIds.infoButton);
        this.clickArea = findView(ViewIds.adClickArea);
        this.closeButton = findView(ViewIds.closeButton);
        this.appIconImage = findView(ViewIds.appIconImage);
        this.appNameText = findView(ViewIds.appNameText);
        // Must follow the pager lookup above, because setupPager reads the pager field.
        setupPager();
        bindClickListeners(this, this.infoButton, this.ctaText, this.clickArea, this.closeButton);
    }

    /**
     * Runs on every touch event, not only the first press, so the calls repeat through a whole
     * swipe. Returning false leaves the event unconsumed, so the pager still scrolls by hand.
     */
    private boolean onPagerTouch(View view, MotionEvent motionEvent) {
        this.pager.release();
        this.pager.resetScrollDuration();
        return false;
    }

    /**
     * Shared by the call-to-action, click area and pager pages; a missing tracker skips only the
     * recording.
     */
    private void onAdClick() {
        if (this.tracker != null) {
            this.tracker.onAdClicked();
        }
        AppUtils.openMarket(this.activity, this.adData.clickUrl, this.adData.packageName);
    }

    /**
     * Sets and shows the host app name, or hides the view when the name is empty.
     */
    private void bindOptionalText(TextView textView) {
        String str = AppUtils.getAppName(this.activity);
        if (!str.isEmpty()) {
            setTextIfPresent(textView, str);
        }
        ViewUtils.setViewHidden(textView, str.isEmpty());
    }

    /**
     * Fills only the icon, host app name and icon, title and call-to-action; the pager images come
     * from setupPager.
     */
    private void populateContent() {
        ViewUtils.loadImage(this.iconImage, this.adData.iconUrl);
        bindImage(this.appIconImage);
        bindOptionalText(this.appNameText);
        setTextIfPresent(this.titleText, this.adData.title);
        setTextIfPresent(this.ctaText, this.adData.callToAction);
    }

    /**
     * A null host icon hides the view instead of leaving it blank.
     */
    private void bindImage(ImageView imageView) {
        Drawable appIcon = AppUtils.getAppIcon(this.activity);
        if (imageView != null && appIcon != null) {
            imageView.setImageDrawable(appIcon);
        }
        ViewUtils.setViewHidden(imageView, appIcon == null);
    }

    /**
     * Tolerates a view the layout does not contain.
     */
    private void setTextIfPresent(TextView textView, String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * The layout must be set before bindViews and populateContent look up and fill views.
     */
    @Override
    protected void setup(Bundle bundle) {
        super.setup(bundle);
        this.activity.setContentView(LayoutIds.appOpenSliderAd);
        bindViews();
        populateContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dispatches by view id; ids other than the four registered ones are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.infoButton) {
            new PrivacyPolicyDialog(this.activity).show();
        } else if (id == ViewIds.closeButton) {
            this.activity.finish();
        } else if (id == ViewIds.ctaText || id == ViewIds.adClickArea) {
            onAdClick();
        }
    }
}
