/*
 * Banner whose image carousel follows the view's state. Binding fills the icon and text, then
 * sizes the carousel to the banner style, loads the ad's image URLs and schedules scrolling. show
 * and hide resume and pause the carousel, and visibility changes schedule or stop its scrolling.
 */
package com.garterix.inhouse.format.banner.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.AdLoader2;
import ads.nativead.AppResult;
import app.ui.ViewUtils;
import com.garterix.inhouse.ui.ScrollImage;
import com.garterix.ads.mediation.adapter.AdSize2;
import res.LayoutIds;
import res.ViewIds;

/**
 * Banner with an icon, text and an image carousel. Clicks on the container or the CTA report the
 * ad through onAdClicked; the ad label calls requestAd instead.
 */
public class ScrollImageBannerView extends BannerAdBaseView implements View.OnClickListener {

    /**
     * Null until bindViews runs, and stays null if the layout has no carousel; every use checks
     * for null.
     */
    private ScrollImage scrollImage;


    public ScrollImageBannerView(
            @NonNull Context context,
            AppResult adData,
            AdSize2 style,
            AdLoader2 listener) {
        super(context, adData, style, listener);

        // Inflation comes first so bindViews can find the child views.
        inflateLayout();

        bindViews();
    }

    private void bindClicks(View.OnClickListener clickListener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(clickListener);
        }
    }


    /**
     * Inflates the scroll-image banner layout.
     */
    private void inflateLayout() {
        inflate(getContext(), LayoutIds.scrollImageBanner, this);
    }

    private void onContainerClick(View ignored) {
        notifyListener();
    }

    private void bindViews() {
        ImageView icon = findViewById(ViewIds.icon);
        setIconSize(icon);

        TextView cta = findViewById(ViewIds.callToAction);
        TextView rating = findViewById(ViewIds.rating);
        TextView title = findViewById(ViewIds.title);
        View adLabel = findViewById(ViewIds.adLabel);

        ViewUtils.loadImage(icon, adData.iconUrl);
        setTextIfPresent(title, adData.title);
        setTextIfPresent(rating, String.valueOf(adData.ratePoint));
        setTextIfPresent(cta, adData.callToAction);

        // The label and call to action share onClick and are told apart by id; the container gets
        // its own listener.
        bindClicks(this, cta, adLabel);
        setOnClickListener(this::onContainerClick);

        // Auto-scrolling image carousel, if the layout has one
        scrollImage = findViewById(ViewIds.scrollImage);
        if (scrollImage != null) {
            // The carousel is sized to the banner style and given the ad's image URLs before it is
            // scheduled to scroll.
            scrollImage.setSize(style);
            scrollImage.setImageUrls(adData.imageUrls);
            scrollImage.scheduleScroll();
        }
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
        // show and hide drive the carousel directly, apart from the visibility callback below.
        if (scrollImage != null) {
            scrollImage.resume();
        }
    }

    @Override
    public void hide() {
        if (scrollImage != null) {
            scrollImage.pause();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.callToAction) {
            notifyListener();
        } else if (id == ViewIds.adLabel) {
            if (listener != null) listener.requestAd();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // changedView may be this view or an ancestor, so hiding a parent also reaches this check.
        super.onVisibilityChanged(changedView, visibility);
        if (scrollImage != null) {
            // Any state other than VISIBLE, both INVISIBLE and GONE, stops scrolling; becoming
            // visible schedules it again.
            if (visibility == VISIBLE) {
                scrollImage.scheduleScroll();
            } else {
                scrollImage.stopScroll();
            }
        }
    }
}
