/*
 * Adapts an AppLovin MAX banner or MREC view to the mediation banner interface. loadAd picks the
 * MAX format and the pixel size from the configured ad size, wraps the MaxAdView in a new
 * FrameLayout that getView returns, and starts the load. Load results go to the loader callback,
 * and after success the listener it returns gets impression, open, close and click events. destroy
 * detaches this adapter as listener and releases the SDK view.
 */
package applovin.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.garterix.ads.mediation.adapter.AdError2;

import mediation.callback.AdLeftApplicationListener;
import mediation.callback.MediationAdLoadCallback;

import config.BannerAdConfig;

public class BannerAdAdapter implements ad.BannerAdAdapter, MaxAdViewAdListener {

    /**
     * Expand and collapse events are not forwarded to the mediation listener.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }


    private final AppLovinSdk sdk;
    private final BannerAdConfig adParams;
    private final MediationAdLoadCallback<ad.BannerAdAdapter, AdLeftApplicationListener> loaderCallback;
    /**
     * Created in loadAd; it stays null if the ad unit id is missing, which destroy checks for.
     */
    private MaxAdView bannerView;
    /**
     * The view getView returns; it is null until loadAd gets past the id check.
     */
    private FrameLayout container;
    private AdLeftApplicationListener callback;

    public BannerAdAdapter(AppLovinSdk sdk, BannerAdConfig adParams, MediationAdLoadCallback<ad.BannerAdAdapter, AdLeftApplicationListener> loaderCallback) {
        this.sdk = sdk;
        this.adParams = adParams;
        this.loaderCallback = loaderCallback;
    }

    /**
     * Converts with the configured context's display density through the SDK helper.
     */
    private int dpToPixels(int dp){
        Context context = adParams.getContext();
        return AppLovinSdkUtils.dpToPx(context, dp);
    }

    /**
     * Snaps the requested height down to one of three standard heights of 250, 90 or 50 dp,
     * returned in pixels. For example, a 100 dp request is at least 90 but below 250, so it gets
     * 90 dp; anything under 90, including 0, gets 50 dp.
     */
    private int bannerHeight() {
        Context context = adParams.getContext();
        int adHeight = adParams.getAdSize().getHeightDp(context);
        if (adHeight >= 250) {
            return dpToPixels(250);
        } else if (adHeight >= 90) {
            return dpToPixels(90);
        } else {
            return dpToPixels(50);
        }
    }

    /**
     * Only the 250 dp height tier gets a fixed 300 dp width; shorter banners fill the container's
     * width.
     */
    private int bannerWidth() {
        Context context = adParams.getContext();
        int adHeight = adParams.getAdSize().getHeightDp(context);
        if (adHeight >= 250) {
            return dpToPixels(300);
        } else {
            return FrameLayout.LayoutParams.MATCH_PARENT;
        }
    }

    private MaxAdFormat adFormat() {
        // The format depends on the MREC size (300x250 dp) alone, not on the height used for sizing above.
        Context context = adParams.getContext();
        // For example, a 320 x 250 dp size is MREC, while 250 x 250 dp is BANNER even though
        // bannerWidth and bannerHeight still give it a 300 x 250 dp layout.
        boolean isMRECFormat = adParams.getAdSize().getWidthDp(context) >= 300 && adParams.getAdSize().getHeightDp(context) >= 250;

        return isMRECFormat ? MaxAdFormat.MREC : MaxAdFormat.BANNER;
    }

    @Override
    public void destroy() {
        if (null != bannerView) {
            // Clearing the listener first stops SDK events reaching this adapter during or after
            // destroy.
            bannerView.setListener(null);
            bannerView.destroy();
        }
    }

    public void loadAd() {
        String adUnitId = adParams.getAdUnitId();
        if (TextUtils.isEmpty(adUnitId)) {
            final AdError2 adError = new AdError2("Failed to request ad. adUnitId is null or empty.");
            loaderCallback.onFailure(adError);
            return;
        }
        bannerView = new MaxAdView(adUnitId, adFormat(), sdk, adParams.getContext());
        bannerView.setListener(this);
        int width = bannerWidth();
        int height = bannerHeight();
        // Width and height are in pixels, except a width of MATCH_PARENT.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(layoutParams);

        // Each load creates a new container whose only child is the banner view.
        container = new FrameLayout(adParams.getContext());
        container.addView(bannerView);
        bannerView.loadAd();
    }

    @NonNull @Override
    public View getView() {
        return container;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        this.callback = loaderCallback.onSuccess(this);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // This message starts with the ad unit id in brackets, not with the error code as the
        // other adapters do.
        final AdError2 adError = new AdError2("[" + adUnitId + "] : " + error.getMessage());
        loaderCallback.onFailure(adError);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (null != callback) {
            // Each display counts as an impression as well as an open.
            callback.reportAdImpression();
            callback.onAdOpened();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (null != callback) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (null != callback) {
            callback.reportAdClicked();
        }
    }

    /**
     * Display failures for banners are not reported.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
