/*
 * Bridges a Meta interstitial to the mediation callbacks. load checks the placement ID and starts
 * the SDK load with this object as listener. onAdLoaded keeps the FullScreenAdListener that
 * onSuccess returns, and every later event goes to it, show failures included. The display,
 * impression, click and dismissal callbacks become opened, impression, click plus
 * left-application, and closed.
 */
package metaads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garterix.ads.mediation.adapter.AdError2;

import ad.InterstitialAdAdapter;
import config.InterstitialAdConfig;
import mediation.callback.FullScreenAdListener;
import mediation.callback.MediationAdLoadCallback;

/**
 * A Meta Audience Network interstitial, loaded by placement ID.
 */
public class MetaInterstitialAdapter implements InterstitialAdAdapter, InterstitialAdListener {

    private final InterstitialAdConfig config;
    private final MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> loadCallback;

    private InterstitialAd interstitialAd;
    /**
     * Null until onAdLoaded, and the event methods skip their report while it is null.
     */
    private FullScreenAdListener adCallback;

    public MetaInterstitialAdapter(InterstitialAdConfig config,
                                   MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> loadCallback) {
        this.config = config;
        this.loadCallback = loadCallback;
    }

    public void load() {
        String placementId = config.getPlacementId();

        // An empty or null ID fails at once, before any InterstitialAd exists.
        if (TextUtils.isEmpty(placementId)) {
            loadCallback.onFailure(new AdError2("Failed to load interstitial ad from Meta. Missing or invalid Placement ID."));
            return;
        }

        interstitialAd = new InterstitialAd(config.getContext(), placementId);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public void showAd(@NonNull Context context) {
        // Call only after onAdLoaded, because interstitialAd and adCallback are used here without
        // a null check. A false return from show is reported through onAdFailedToShow, not thrown.
        if (!interstitialAd.show()) {
            adCallback.onAdFailedToShow(new AdError2("Meta InterstitialAd failed to show."));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The error text has the form "[code] : message", so code 5 and message "msg" give "[5] :
        // msg".
        AdError2 error = new AdError2("[" + adError.getErrorCode() + "] : " + adError.getErrorMessage());
        // Meta reports load and show errors here: before a load succeeds it is a load failure.
        if (adCallback == null) {
            loadCallback.onFailure(error);
        } else {
            adCallback.onAdFailedToShow(error);
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (adCallback != null) {
            adCallback.onAdOpened();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (adCallback != null) {
            adCallback.reportAdClicked();
            adCallback.onAdLeftApplication();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
    }
}
