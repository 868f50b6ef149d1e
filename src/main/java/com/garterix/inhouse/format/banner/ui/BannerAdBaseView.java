/*
 * Shared base for InHouse banner views: stores the ad data, the banner size style and the loader
 * listener, and sizes the icon from the banner height, while subclasses inflate their layout, bind
 * the ad and implement show and hide.
 */
package com.garterix.inhouse.format.banner.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ads.AdLoader2;
import ads.nativead.AppResult;
import app.ui.AppUtils;
import com.garterix.ads.mediation.adapter.AdSize2;

/**
 * Abstract base for custom InHouse banner views.
 * Subclasses inflate and configure their own layouts.
 */
public abstract class BannerAdBaseView extends FrameLayout {

    protected AdLoader2 listener;
    protected AdSize2 style;

    protected AppResult adData;

    public BannerAdBaseView(
            @NonNull Context context,
            AppResult adData,
            AdSize2 style,
            AdLoader2 listener) {

        super(context);
        this.adData = adData;
        this.style = style;
        this.listener = listener;
    }

    /**
     * Computes the square icon size, capped at 70dp.
     */
    private int iconSize() {
        // The icon takes 48/64 of the banner height in pixels, e.g. a 128px banner gives 96px,
        // then is capped at 70dp.
        int baseSize = (int) (48f * style.getHeightPx(getContext()) / 64f);
        int maxSize = AppUtils.dpToPx(getContext(), 70f);
        return Math.min(baseSize, maxSize);
    }

    /**
     * Applies standard icon dimensions to an ImageView.
     */
    protected void setIconSize(ImageView iconView) {
        if (iconView == null) return;

        // Relies on the icon already having layout params, so call this after the layout is
        // inflated.
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        int size = iconSize();
        params.width = size;
        params.height = size;

        iconView.setLayoutParams(params);
    }

    public abstract void show();

    public abstract void hide();
}
