/*
 * Shows a single in-house ad as a portrait-locked full screen over the host activity. setup runs
 * the base setup, inflates the layout, looks up views and registers this controller as their click
 * listener, then fills them from adData. The order matters: findViewById only works once
 * setContentView has run, and populateContent reads the fields that bindViews assigns. Clicks go
 * through onClick. The info button opens a privacy dialog, close finishes the host activity, and
 * the call-to-action or click area records a click and opens the store. The host app's own name
 * and icon appear beside the ad and are hidden when unavailable.
 */
package adscreen;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garterix.inhouse.activity.InHouseAdController;

import ads.nativead.AppResult;
import ads.policy.PrivacyPolicyDialog;
import res.LayoutIds;
import res.ViewIds;
import app.ui.AppUtils;
import app.ui.ViewUtils;

public class SimpleAdActivity extends InHouseAdController implements View.OnClickListener {
    private ImageView iconImage;
    private TextView headlineText, appNameText, ratingText, installCountText, ctaText;
    private View infoButton, clickArea, closeButton;
    private ImageView appIconImage;

    /**
     * Locks the host activity to portrait before any layout is set, and sets the inherited
     * backEnabled flag to true.
     */
    public SimpleAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.backEnabled = true;
    }

    /**
     * The generic return type lets each field assignment below infer its view type. The result is
     * null when the id is absent from the inflated layout, which is why the setters check for
     * null.
     */
    private <T extends View> T findView(int id) {
        return this.activity.findViewById(id);
    }

    private void bindViews() {
        this.iconImage = findView(ViewIds.iconImage);
        this.headlineText = findView(ViewIds.titleText);
        // This view is among those given to bindClickListeners, and its id opens the store in
        // onClick.
        this.ctaText = this.activity.findViewById(ViewIds.ctaText);
        this.infoButton = findView(ViewIds.infoButton);
        this.ratingText = findView(ViewIds.ratingText);
        this.installCountText = findView(ViewIds.installCountText);
        this.clickArea = findView(ViewIds.adClickArea);
        this.closeButton = findView(ViewIds.closeButton);
        this.appIconImage = findView(ViewIds.appIconImage);
        this.appNameText = findView(ViewIds.appNameText);
        // All four views share this controller as listener, so onClick tells them apart by view
        // id.
        bindClickListeners(this, this.infoButton, this.ctaText, this.clickArea, this.closeButton);
    }

    /**
     * With no tracker the click goes unrecorded, but the store still opens with the ad's clickUrl
     * and packageName.
     */
    private void onAdClick() {
        if (this.tracker != null) {
            this.tracker.onAdClicked();
        }
        AppUtils.openMarket(this.activity, this.adData.clickUrl, this.adData.packageName);
    }

    /**
     * An empty host app name leaves the view's text untouched and hides it; a non-empty name is
     * set and the view is shown.
     */
    private void bindOptionalText(TextView textView) {
        String str = AppUtils.getAppName(this.activity);
        if (!str.isEmpty()) {
            setTextIfPresent(textView, str);
        }
        ViewUtils.setViewHidden(textView, str.isEmpty());
    }

    /**
     * The ad icon is loaded from its URL, while appIconImage gets the host app's own icon.
     * String.valueOf turns the numeric rating into plain text, and the install count goes through
     * AppUtils.formatCount.
     */
    private void populateContent() {
        ViewUtils.loadImage(this.iconImage, this.adData.iconUrl);
        bindImage(this.appIconImage);
        bindOptionalText(this.appNameText);
        setTextIfPresent(this.headlineText, this.adData.title);
        setTextIfPresent(this.ctaText, this.adData.callToAction);
        setTextIfPresent(this.ratingText, String.valueOf(this.adData.ratePoint));
        setTextIfPresent(this.installCountText, AppUtils.formatCount(this.adData.installCount));
    }

    /**
     * Hides the view when the host icon cannot be obtained; with a null imageView no drawable is
     * set.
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
     * The base setup runs first, then the layout must exist before bindViews and populateContent
     * can find and fill views.
     */
    @Override
    protected void setup(Bundle bundle) {
        super.setup(bundle);
        this.activity.setContentView(LayoutIds.simpleAd);
        bindViews();
        populateContent();
    }

    /**
     * Adds nothing beyond the base controller's resume handling, as does onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Ids other than the four registered ones fall through and do nothing.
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
