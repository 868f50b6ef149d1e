/*
 * Native-style banner that inflates a small or large layout depending on the banner height, then
 * fills the icon, title, rating, call to action and optional media view from the ad. Clicking the
 * container or the call to action reports the ad through onAdClicked, while the ad label asks the
 * listener for a new ad with requestAd.
 */
package com.garterix.inhouse.format.banner.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.AdLoader2;
import ads.nativead.AppResult;
import app.ui.AppUtils;
import app.ui.ViewUtils;
import com.garterix.inhouse.ui.nativead.MediaView;
import com.garterix.ads.mediation.adapter.AdSize2;
import res.LayoutIds;
import res.ViewIds;

public class NativeBannerView extends BannerAdBaseView implements View.OnClickListener {

    public NativeBannerView(
            @NonNull Context context,
            AppResult adData,
            AdSize2 style,
            AdLoader2 listener) {
        super(context, adData, style, listener);

        // Inflation must come before bindViews, which looks up the inflated child views.
        inflateLayout();

        bindViews();
    }

    private void bindClicks(View.OnClickListener clickListener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(clickListener);
        }
    }

    private void inflateLayout() {
        int smallLayout = LayoutIds.smallNativeBanner;
        int bigLayout = LayoutIds.largeNativeBanner;
        // Heights above smallBannerMaxHeightDp use the large layout; a height equal to that limit
        // still gets the small one.
        int layout = style.height > AppUtils.smallBannerMaxHeightDp ? bigLayout : smallLayout;
        inflate(getContext(), layout, this);
    }

    private void onContainerClick(View ignored) {
        notifyListener();
    }

    private void bindViews() {
        // Views looked up here may be missing from a layout; the text setters and the media view
        // are null-guarded.
        ImageView icon = findViewById(ViewIds.icon);
        setIconSize(icon);

        // Bind text views
        TextView cta = findViewById(ViewIds.callToAction);
        TextView rating = findViewById(ViewIds.rating);
        TextView title = findViewById(ViewIds.title);
        View adLabel = findViewById(ViewIds.adLabel);
        MediaView mediaView = findViewById(ViewIds.mediaView);
        ViewUtils.loadImage(icon, adData.iconUrl);
        setTextIfPresent(title, adData.title);
        // The numeric rating is shown as its String.valueOf text.
        setTextIfPresent(rating, String.valueOf(adData.ratePoint));
        setTextIfPresent(cta, adData.callToAction);

        if (mediaView != null) mediaView.setNativeAd(adData);

        // The call to action and label go through onClick, which tells them apart by view id; the
        // container itself uses onContainerClick.
        bindClicks(this, cta, adLabel);
        setOnClickListener(this::onContainerClick);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onAdClicked(adData);
        }
    }

    /**
     * Sets text on a view if present.
     */
    private void setTextIfPresent(TextView view, String text) {
        if (view != null) view.setText(text);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids other than the label and call to action are ignored.
        if (id == ViewIds.adLabel) {
            if (listener != null) {
                listener.requestAd();
            }
        } else if (id == ViewIds.callToAction) {
            notifyListener();
        }
    }
}
