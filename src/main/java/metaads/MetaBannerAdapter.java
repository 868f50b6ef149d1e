/*
 * Bridges a Meta banner to the mediation callbacks. load checks the placement ID, builds an AdView
 * sized by getBannerSize and loads it with this object as listener, and the SDK then calls
 * onAdLoaded or onError. onAdLoaded stores the listener returned by onSuccess, and click and
 * impression events go to it. Events that arrive before that are dropped.
 */
package metaads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.AdSize2;

import ad.BannerAdAdapter;
import config.BannerAdConfig;
import mediation.callback.AdLeftApplicationListener;
import mediation.callback.MediationAdLoadCallback;

/**
 * A Meta Audience Network banner: the AdView is the ad, and this object is its listener.
 */
public class MetaBannerAdapter implements BannerAdAdapter, AdListener {

    private final BannerAdConfig config;
    private final MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> loadCallback;

    /**
     * Null until load gets past the placement-ID check, which is why destroy tests it.
     */
    private AdView adView;
    private AdLeftApplicationListener adCallback;

    public MetaBannerAdapter(BannerAdConfig config,
                             MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> loadCallback) {
        this.config = config;
        this.loadCallback = loadCallback;
    }

    /** Meta banners fill the width; only the height is chosen: 250, 90 or 50 dp. */
    private AdSize getBannerSize() {
        Context context = config.getContext();
        AdSize2 adSize = config.getAdSize();
        // Width is ignored. A requested 300x250 gets RECTANGLE_HEIGHT_250, 728x90 gets
        // BANNER_HEIGHT_90, and 320x50 or any height under 90 gets BANNER_HEIGHT_50.
        if (adSize.getHeightDp(context) >= 250) {
            return AdSize.RECTANGLE_HEIGHT_250;
        } else if (adSize.getHeightDp(context) >= 90) {
            return AdSize.BANNER_HEIGHT_90;
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    public void load() {
        String placementId = config.getPlacementId();

        // An empty or null ID fails at once, without creating an AdView.
        if (TextUtils.isEmpty(placementId)) {
            loadCallback.onFailure(new AdError2("Failed to load banner ad from Meta. Missing or invalid Placement ID."));
            return;
        }

        adView = new AdView(config.getContext(), placementId, getBannerSize());
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An error with code 5 and message "msg" is passed on as "[5] : msg".
        loadCallback.onFailure(new AdError2("[" + adError.getErrorCode() + "] : " + adError.getErrorMessage()));
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (adCallback != null) {
            // A click is reported twice over: first as a click, then as leaving the app.
            adCallback.reportAdClicked();
            adCallback.onAdLeftApplication();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
