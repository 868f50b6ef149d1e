/*
 * Adapts an AppLovin MAX app open ad to the mediation app open interface. loadAd checks the ad
 * unit id, creates the MaxAppOpenAd and registers this object as its listener. The SDK then
 * answers through onAdLoaded or onAdLoadFailed, and both report to the loader callback. A
 * successful load stores the listener that onSuccess returns, and later display, hide, click and
 * display-failure events are forwarded to it. showAd is meant for after a successful load, since
 * it uses both the ad and that listener.
 */
package applovin.ads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.garterix.ads.mediation.adapter.AdError2;

import mediation.callback.InterstitialAdListener;
import mediation.callback.MediationAdLoadCallback;

import config.AdConfiguration;

public class AppOpenAdAdapter implements ad.AppOpenAdAdapter, MaxAdListener {

    /**
     * Told whether the load succeeded or failed; on success it returns the listener used for later
     * show events.
     */
    private final MediationAdLoadCallback<ad.AppOpenAdAdapter, InterstitialAdListener> loaderCallback;
    private final AppLovinSdk sdk;
    private final AdConfiguration adParams;
    private MaxAppOpenAd appOpenAd;
    /**
     * Null until onAdLoaded runs; each event forwarder below skips its work while it is still
     * null.
     */
    private InterstitialAdListener callback;


    public AppOpenAdAdapter(
            AppLovinSdk sdk, AdConfiguration adParams,
            MediationAdLoadCallback<ad.AppOpenAdAdapter,
                    InterstitialAdListener> loaderCallback) {
        this.sdk = sdk;
        this.adParams = adParams;
        this.loaderCallback = loaderCallback;
    }

    public void loadAd() {
        String adUnitId = adParams.getAdUnitId();
        // TextUtils.isEmpty treats a null id and a zero-length id alike, so either fails the
        // request at once without creating an SDK ad.
        if (TextUtils.isEmpty(adUnitId)) {
            final AdError2 adError = new AdError2(
                    "Failed to request ad. adUnitId is null or empty.");
            loaderCallback.onFailure(adError);
            return;
        }
        appOpenAd = new MaxAppOpenAd(adUnitId,sdk);
        // The listener is set before loadAd so the load result reaches this adapter.
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    @Override
    public void showAd(@NonNull Context context) {

        // An ad that is not ready reports a show failure to the listener instead of calling
        // showAd.
        if(!appOpenAd.isReady()){
            AdError2 adError = new AdError2("AppLovin AppOpenAd not Ready.");
            callback.onAdFailedToShow(adError);
            return;
        }
        appOpenAd.showAd();
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        // Keeps the listener handed back by the loader so later show events have somewhere to go.
        this.callback = loaderCallback.onSuccess(this);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // An error with code 5 and message timeout becomes the text [5] : timeout.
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
            callback.reportAdClicked();
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (null != callback) {
            final AdError2 adError = new AdError2("[" + error.getCode() + "] : " + error.getMessage());
            callback.onAdFailedToShow(adError);
        }
    }
}
