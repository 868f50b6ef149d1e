/*
 * Loads the ad unit's banner ads, keeps the whole answer, and shows one ad at a time in a child
 * view it replaces. loadAd reports the load and shows ad 0. requestAd, the AdLoader2 hook each
 * banner view is given, moves on to the next ad and wraps around. Every showAd clears the old
 * child, adds a view sized from adSize, fetches the ad's show report URL and reports an
 * impression. destroy hides the view and drops the ads, after which requestAd does nothing.
 */
package banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.garterix.ads.mediation.adapter.AdSize2;
import com.garterix.inhouse.format.banner.ui.BannerAdBaseView;
import com.garterix.inhouse.format.banner.ui.NativeBannerView;
import com.garterix.inhouse.format.banner.ui.ScrollImageBannerView;

import java.util.List;

import ads.AdListener2;
import ads.AdLoader2;
import ads.nativead.AdRequester;
import ads.nativead.AppResult;
import ads.nativead.TaskRunner;
import ads.type.AdFormat;
import app.ui.AppUtils;

/**
 * The in-house banner: loads the ads of its ad unit and shows the first in a banner view of its
 * size (the scroll-image banner for an ad with screenshots and no banner image, else the native
 * banner). The ad label shows the next ad of the answer; a click opens the ad's store page.
 */
public class BannerView extends FrameLayout implements AdLoader2 {
    private String adUnitId;
    /**
     * Stays BANNER unless setAdSize is called; the size is read again at each showAd.
     */
    private AdSize2 adSize = AdSize2.BANNER;
    private AdListener2 adListener;
    private List<AppResult> ads;
    private int shown;
    private BannerAdBaseView adView;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdRequester.getInstance().loadAd(getContext(), AdFormat.BANNER, adUnitId, new ads.callback.AdListener2() {
            @Override
            public void onAdLoaded(List<AppResult> loaded) {
                ads = loaded;
                if (adListener != null) adListener.onAdLoaded();
                // The listener hears onAdLoaded before the first impression.
                showAd(0);
            }

            @Override
            public void onAdFailed(String error) {
                if (adListener != null) adListener.onAdError(error);
            }
        });
    }

    private void showAd(int index) {
        if (ads == null) return;
        shown = index;
        AppResult ad = ads.get(index);
        removeAllViews();
        // Example: an ad with an empty banner URL and two screenshots gets ScrollImageBannerView,
        // while an ad with a banner URL gets NativeBannerView even if it has screenshots.
        adView = ad.bannerUrl.isEmpty() && !ad.imageUrls.isEmpty()
                ? new ScrollImageBannerView(getContext(), ad, adSize, this)
                : new NativeBannerView(getContext(), ad, adSize, this);
        addView(adView, new LayoutParams(adSize.getWidthPx(getContext()), adSize.getHeightPx(getContext())));
        adView.show();
        TaskRunner.getInstance().fetchUrl(ad.showReportUrl);
        if (adListener != null) adListener.onAdImpression();
    }

    @Override
    public void onAdClicked(AppResult ad) {
        AppUtils.openMarket(getContext(), ad.clickUrl, ad.packageName);
        if (adListener != null) adListener.onAdClicked();
    }

    @Override
    public void requestAd() {
        // Example: with three ads and ad 2 showing, (2 + 1) % 3 returns to ad 0; with a single ad,
        // the same ad is shown again.
        if (ads != null) showAd((shown + 1) % ads.size());
    }

    public void destroy() {
        if (adView != null) adView.hide();
        removeAllViews();
        adView = null;
        ads = null;
    }
}
