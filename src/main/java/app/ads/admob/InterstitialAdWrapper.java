/*
 * Loads one AdMob interstitial for a configured ad unit and shows it on request, translating AdMob
 * events into calls on a FullScreenAdListener. loadAd rejects a missing unit ID, builds the
 * request through AdmobInitializer and starts an asynchronous load with this object as the
 * callback. onAdLoaded keeps the ad and stores the listener returned by loadCallback.onSuccess,
 * while onAdFailedToLoad reports the AdMob message. showAd needs an Activity; it installs a
 * FullScreenContentCallback that forwards to that listener and then displays the ad, so it relies
 * on a successful load first.
 */
package app.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.admob.AdmobInitializer;

import ad.InterstitialAdAdapter;
import mediation.callback.FullScreenAdListener;
import mediation.callback.MediationAdLoadCallback;
import config.InterstitialAdConfig;

/**
 * Wraps a Google AdMob InterstitialAd in an Adapter class.
 * This adapter can load AdMob interstitials given an ad unit ID.
 */
public class InterstitialAdWrapper extends InterstitialAdLoadCallback implements InterstitialAdAdapter {

    /**
     * Provides the ad unit ID, the context and the settings used to build the request.
     */
    private final InterstitialAdConfig adConfiguration;
    /**
     * Receives the load outcome; on success it returns the listener kept in adCallback.
     */
    private final MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener>  loadCallback;

    /**
     * Set only in onAdLoaded, from the value returned by onSuccess.
     */
    private FullScreenAdListener adCallback;
    private InterstitialAd       interstitialAd;

    public InterstitialAdWrapper(InterstitialAdConfig adConfiguration,
                                 MediationAdLoadCallback<InterstitialAdAdapter, FullScreenAdListener> loadCallback) {

        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {

        var adUnitId = adConfiguration.getAdUnitId();

        // Both null and zero-length IDs are rejected before any request is made.
        if (TextUtils.isEmpty(adUnitId)) {
            var error = new AdError2("Failed to request ad. AdUnitId is null or empty");
            loadCallback.onFailure(error);
            return;
        }

        final var adRequest = AdmobInitializer.buildAdRequest(adConfiguration);

        // The result arrives later, through onAdLoaded or onAdFailedToLoad below.
        InterstitialAd.load(adConfiguration.getContext(), adUnitId, adRequest, this);
    }


    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

        // Kept so that showAd can attach callbacks to this ad and display it.
        this.interstitialAd = interstitialAd;

        // Let the mediation SDK know that we've loaded an ad.
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Only the message is passed on here; the AdMob error code is not included.
        loadCallback.onFailure(new AdError2(loadAdError.getMessage()));
    }

    @Override
    public void showAd(@NonNull Context context) {

        // Non-Activity contexts are answered with a show failure instead of a cast.
        if (!(context instanceof Activity)) {
            var error = new AdError2(
                    "Admob InterstitialAd requires an Activity context to show ad.");
            adCallback.onAdFailedToShow(error);
            return;
        }

        var activity = (Activity) context;

        // Registered before show so that open, impression, click and dismissal events reach
        // adCallback.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    if (adCallback != null) {
                        adCallback.reportAdClicked();
                        // An interstitial click is reported both as a click and as leaving the
                        // application.
                        adCallback.onAdLeftApplication();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (adCallback != null) {
                        adCallback.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    if (adCallback != null) {
                        // Code and message are folded into one AdError2 text in the "[code] :
                        // message" form.
                        var error = new AdError2("[" + adError.getCode() + "] : " + adError.getMessage());
                        adCallback.onAdFailedToShow(error);
                    }
                }

                @Override
                public void onAdImpression() {
                    if (adCallback != null) {
                        adCallback.reportAdImpression();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    if (adCallback != null) {
                        adCallback.onAdOpened();
                    }
                }
            });

        // The ad is displayed on the given Activity; later events arrive through the callback set
        // above.
        interstitialAd.show(activity);
    }
}
