/*
 * Runs a full-screen promotional page for one app: setup inflates the layout, binds views and
 * fills the icon, title, call to action, rating and install count from adData. A countdown started
 * on each resume rewrites the close label with the remaining value. Its completion sets
 * backEnabled and turns the label into an enabled close control. One onClick routes taps to the
 * privacy dialog, to finishing the page, or to onActionClick, which reports the click, opens the
 * store and marks the timer paused.
 */
package app.promo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garterix.inhouse.activity.InHouseAdController;

import ads.nativead.AppResult;
import ads.policy.PrivacyPolicyDialog;
import res.ColorRes;
import res.LayoutIds;
import res.ResourceStrings;
import res.ViewIds;
import app.ui.AppUtils;
import app.ui.CountdownTimerHelper;
import app.ui.ViewUtils;

/**
 * Fullscreen ad page with a countdown before closing.
 */
public class CountdownAdActivity extends InHouseAdController implements View.OnClickListener {

    private ImageView iconImage;
    private TextView titleText;
    private TextView installText;
    private View infoView;
    private TextView closeText;
    private TextView rateText;
    private TextView installCountText;
    private View overlayView;

    /**
     * Each tick puts the remaining value, as text, into the closeCountdown string. Completion
     * enables the label, swaps in the plain close string and changes its color from the inactive
     * one set in bindViews to the active one.
     */
    private final CountdownTimerHelper timer = new CountdownTimerHelper(
            AppUtils.closeCountdownMillis,
            AppUtils.oneSecondMillis,
            new CountdownTimerHelper.CountdownListener() {
                @Override
                public void onTick(long remaining) {
                    showText(closeText, String.format(activity.getString(ResourceStrings.closeCountdown), String.valueOf(remaining)));
                }

                @Override
                public void onComplete() {
                    backEnabled = true;
                    if (closeText != null) {
                        closeText.setEnabled(true);
                        closeText.setText(activity.getString(ResourceStrings.close));
                        closeText.setTextColor(ContextCompat.getColor(activity, ColorRes.closeActive));
                    }
                }
            }
    );

    public CountdownAdActivity(AppCompatActivity activity, int sessionId, AppResult ad) {
        super(activity, sessionId, ad);
        // Portrait is locked at construction, before setup inflates the layout.
        ViewUtils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The generic return lets each field assignment in bindViews pick its view type without a
     * cast; an id absent from the layout yields null.
     */
    private <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }

    private void bindViews() {
        iconImage = findView(ViewIds.iconImage);
        titleText = findView(ViewIds.appNameText);
        installText = findView(ViewIds.installText);
        infoView = findView(ViewIds.privacyInfo);
        closeText = findView(ViewIds.closeCountdownText);
        rateText = findView(ViewIds.rateText);
        installCountText = findView(ViewIds.installCountText);
        overlayView = findView(ViewIds.overlay);

        if (closeText != null) {
            closeText.setTextColor(ContextCompat.getColor(activity, ColorRes.closeInactive));
        }

        // closeText finishes the page when tapped, and installText and the overlay trigger the ad
        // click.
        bindClickListeners(this, infoView, closeText, installText, overlayView);
    }

    /**
     * Tells the tracker first, when one exists, then opens the store for the click URL and
     * package. The paused flag is set on the same timer that onPause later passes through
     * cancelUnlessPaused.
     */
    private void onActionClick() {
        if (tracker != null) {
            tracker.onAdClicked();
        }

        AppUtils.openMarket(activity, adData.clickUrl, adData.packageName);
        timer.setPaused(true);
    }

    private void bindContent() {
        ViewUtils.loadImage(iconImage, adData.iconUrl);
        showText(titleText, adData.title);
        // The install text shows the call to action and is wired as a click target for the ad.
        showText(installText, adData.callToAction);
        showText(rateText, String.valueOf(adData.ratePoint));
        showText(installCountText, AppUtils.formatCount(adData.installCount));
    }

    private void showText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    protected void setup(Bundle savedInstanceState) {
        super.setup(savedInstanceState);
        // The layout must be inflated before bindViews looks views up, and bindContent relies on
        // the fields that bindViews sets.
        activity.setContentView(LayoutIds.countdownAd);
        bindViews();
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
        // Ids are compared rather than view references; all four views registered in bindViews
        // have a branch here, and the rating and install count views get no listener.
        if (v.getId() == ViewIds.privacyInfo) {
            new PrivacyPolicyDialog(activity).show();
        } else if (v.getId() == ViewIds.closeCountdownText) {
            activity.finish();
        } else if (v.getId() == ViewIds.installText || v.getId() == ViewIds.overlay) {
            onActionClick();
        }
    }
}
