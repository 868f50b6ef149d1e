/*
 * Adapts an AppLovin MAX interstitial to the mediation full-screen interface. loadAd rejects a
 * missing ad unit id, and also a configured context that is not an Activity. Otherwise it creates
 * the MaxInterstitialAd with that Activity and starts the load with this adapter as listener. The
 * load outcome goes to the loader callback, whose onSuccess returns the listener for show-time
 * events. showAd relies on a completed load for both the ad and that listener.
 */
package applovin.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.garterix.ads.mediation.adapter.AdError2;

import mediation.callback.FullScreenAdListener;
import mediation.callback.MediationAdLoadCallback;

import config.InterstitialAdConfig;

public class InterstitialAdAdapter implements ad.InterstitialAdAdapter, MaxAdListener {

    private final MediationAdLoadCallback<ad.InterstitialAdAdapter, FullScreenAdListener> loaderCallback;
    private final AppLovinSdk sdk;
    private final InterstitialAdConfig adParams;
    private MaxInterstitialAd interstitialAd;
    /**
     * Null until onAdLoaded; events that arrive before then are dropped.
     */
    private FullScreenAdListener callback;

    public InterstitialAdAdapter(
            AppLovinSdk sdk, InterstitialAdConfig adParams,
            MediationAdLoadCallback<ad.InterstitialAdAdapter,
                    FullScreenAdListener> loaderCallback) {
        this.sdk = sdk;
        this.adParams = adParams;
        this.loaderCallback = loaderCallback;
    }

    public void loadAd() {
        String adUnitId = adParams.getAdUnitId();
        // Both null and zero-length ids fail the request before any SDK object is made.
        if (TextUtils.isEmpty(adUnitId)) {
            final AdError2 adError = new AdError2(
                    "Failed to request ad. adUnitId is null or empty.");
            loaderCallback.onFailure(adError);
            return;
        }
        Context context = adParams.getContext();

        // The SDK constructor here takes an Activity, so an application context fails the load
        // with an error rather than a cast exception; a null context also fails this check.
        if (!(context instanceof Activity)){
            final AdError2 adError = new AdError2(
                    "AppLovin InterstitialAd requires an Activity context to request ad.");
            loaderCallback.onFailure(adError);
            return;
        }
        Activity activity  = (Activity) context;
        interstitialAd = new MaxInterstitialAd(adUnitId, sdk, activity);
        // The listener is registered before loading so the load result comes back to this adapter.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void showAd(@NonNull Context context) {

        // A not-ready ad is reported as a show failure to the listener instead of being shown.
        if(!interstitialAd.isReady()){
            AdError2 adError = new AdError2("AppLovin InterstitialAd not Ready.");
            callback.onAdFailedToShow(adError);
            return;
        }
        interstitialAd.showAd();
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        // Stores the listener returned by the loader for the display, hide, click and failure
        // events.
        this.callback = loaderCallback.onSuccess(this);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The message has the form [code] : message, so code 5 with message timeout gives [5] :
        // timeout.
        final AdError2 adError = new AdError2("[" + error.getCode() + "] : " + error.getMessage());
        loaderCallback.onFailure(adError);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (null != callback) {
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
            // A click is also reported as the user leaving the application.
            callback.reportAdClicked();
            callback.onAdLeftApplication();
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (null != callback) {
            // Display failures are passed on only once a listener exists.
            final AdError2 adError = new AdError2("[" + error.getCode() + "] : " + error.getMessage());
            callback.onAdFailedToShow(adError);
        }
    }
}
