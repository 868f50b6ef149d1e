/*
 * Builds an AdMob AdView for a configured ad unit and size, loads a banner into it and reports the
 * result to the mediation layer. loadAd validates the ID, creates the view, applies the size from
 * createAdSize, registers this object as the AdView's AdListener and starts the request. AdMob
 * then calls the overrides here: onAdLoaded hands this wrapper to loadCallback.onSuccess and keeps
 * the returned listener, and later click, open, close and impression events go to that listener.
 * getView exposes the AdView for the host layout, and destroy detaches and releases it.
 */
package app.ads.admob;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.AdSize2;
import com.garterix.ads.mediation.admob.AdmobAdapter;
import com.garterix.ads.mediation.admob.AdmobInitializer;

import ad.BannerAdAdapter;
import mediation.callback.AdLeftApplicationListener;
import mediation.callback.MediationAdLoadCallback;
import config.BannerAdConfig;

/**
 * Wraps a Google AdMob AdView in a Mediation Adapter.
 * This adapter can load AdMob banner ads given a placement ID.
 */

public class BannerAdWrapper extends AdListener implements BannerAdAdapter {
    /**
     * Supplies the context, the ad unit ID and the requested AdSize2.
     */
    private final BannerAdConfig adConfiguration;
    private final MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> loadCallback;

    /**
     * Created in loadAd; it stays null if loadAd returns early, which destroy checks for.
     */
    private AdView                    adView;
    private AdLeftApplicationListener adCallback;

    public BannerAdWrapper(BannerAdConfig adConfiguration,
                           MediationAdLoadCallback<BannerAdAdapter, AdLeftApplicationListener> loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    /**
     * Maps the mediation size to an AdMob size in three cases: an adaptive size gives an inline
     * adaptive banner at size.width, FLUID gives an anchored adaptive banner as wide as the
     * screen, and any other size becomes a fixed size from its dp width and height.
     */
    private AdSize createAdSize() {

        var context = adConfiguration.getContext();
        var size    = adConfiguration.getAdSize();

        if (size.isAdaptive()) {
            return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, size.width);
        }

        // Compared by reference, so only the FLUID constant itself takes this branch.
        if (size == AdSize2.FLUID) {
            var metrics = context.getResources().getDisplayMetrics();
            // Pixels divided by density give dp: 1080 px at density 2.75 is 392.7, truncated to
            // 392.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density));
        }

        return new AdSize(size.getWidthDp(context), size.getHeightDp(context));
    }

    public void loadAd() {

        var context       = adConfiguration.getContext();
        var adUnitId      = adConfiguration.getAdUnitId();

        if (TextUtils.isEmpty(adUnitId)) {
            var error = new AdError2("Failed to request ad. PlacementID is null or empty.");
            loadCallback.onFailure(error);
            return;
        }

        // A failure to construct the AdView is reported through loadCallback instead of
        // propagating to the caller.
        try {
            adView = new AdView(context);
        } catch (Exception e) {
            var error = new AdError2("Failed to create banner ad: " + e.getMessage());
            loadCallback.onFailure(error);
            return;
        }

        adView.setAdUnitId(adUnitId);
        adView.setAdSize(createAdSize());
        // The listener is attached before loadAd so the load result reaches onAdLoaded or
        // onAdFailedToLoad here.
        adView.setAdListener(this);

        var adRequest = AdmobInitializer.buildAdRequest(adConfiguration);
        adView.loadAd(adRequest);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The message is logged under the adapter tag and passed on without the AdMob error code.
        Log.w(AdmobAdapter.TAG, loadAdError.getMessage());
        loadCallback.onFailure(new AdError2(loadAdError.getMessage()));
    }

    @Override
    public void onAdLoaded() {
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onAdClicked() {
        if (adCallback != null) {
            adCallback.reportAdClicked();
            // A banner click is reported both as a click and as leaving the application.
            adCallback.onAdLeftApplication();
        }
    }

    @Override
    public void onAdClosed() {
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdOpened() {
        if (adCallback != null) {
            adCallback.onAdOpened();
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
            // An empty listener replaces this one first, so no further events reach this wrapper
            // once the view is destroyed.
            adView.setAdListener(new AdListener() {});
            adView.destroy();
        }
    }
}
