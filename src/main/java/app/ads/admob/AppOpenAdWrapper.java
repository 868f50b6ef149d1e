/*
 * Loads one AdMob app open ad for a configured ad unit, shows it on request and reports each
 * outcome to the mediation layer. loadAd checks the unit ID, builds the request through
 * AdmobInitializer and passes this object as the load callback, so AdMob answers by calling
 * onAdLoaded or onAdFailedToLoad. On success the loaded ad is kept, and the listener returned by
 * loadCallback.onSuccess becomes adCallback. showAd and its full-screen callback send open, close,
 * click, impression and show-failure events to that listener. showAd therefore depends on a
 * successful load having happened first, and it needs an Activity context.
 */
package app.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.admob.AdmobInitializer;

import ad.AppOpenAdAdapter;
import mediation.callback.InterstitialAdListener;
import mediation.callback.MediationAdLoadCallback;
import config.AdConfiguration;

/**
 * Wraps a Google AdMob AppOpenAd in an Adapter class.
 * This adapter can load AdMob app open ads given an ad unit ID.
 */
public class AppOpenAdWrapper extends AppOpenAd.AppOpenAdLoadCallback implements AppOpenAdAdapter {

    /**
     * Supplies the ad unit ID, the context used for loading and the settings AdmobInitializer
     * turns into a request.
     */
    private final AdConfiguration                                                   adConfiguration;
    /**
     * Told of a load failure or success; on success it hands back the listener that receives later
     * ad events.
     */
    private final MediationAdLoadCallback<AppOpenAdAdapter, InterstitialAdListener> loadCallback;

    /**
     * Stays null until onAdLoaded runs, which is why every event forwarder checks it before use.
     */
    private InterstitialAdListener adCallback;
    private AppOpenAd              appOpenAd;

    public AppOpenAdWrapper(AdConfiguration adConfiguration,
                            MediationAdLoadCallback<AppOpenAdAdapter, InterstitialAdListener> loadCallback) {

        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {

        var adUnitId = adConfiguration.getAdUnitId();

        // TextUtils.isEmpty treats both a null and a zero-length ID as empty, so a missing ID
        // fails at once without any network request.
        if (TextUtils.isEmpty(adUnitId)) {
            var error = new AdError2("Failed to request ad. AdUnitId is null or empty");
            loadCallback.onFailure(error);
            return;
        }

        var adRequest = AdmobInitializer.buildAdRequest(adConfiguration);

        // Loading is asynchronous; the result comes back on this object through the two overrides
        // below.
        AppOpenAd.load(adConfiguration.getContext(), adUnitId, adRequest, this);
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {

        // Stored before onSuccess is called, so the ad is already in place if the mediation layer
        // calls showAd while handling success.
        this.appOpenAd = appOpenAd;

        // Let the mediation SDK know that we've loaded an ad.
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Code and message are joined into one text, so code 3 with message "No fill." becomes
        // "[3] : No fill.".
        var error = new AdError2("[" + loadAdError.getCode() + "] : " + loadAdError.getMessage());
        loadCallback.onFailure(error);
    }

    @Override
    public void showAd(@NonNull Context context) {

        // AdMob full-screen ads are shown from an Activity; any other Context is reported as a
        // show failure instead of being cast.
        if (!(context instanceof Activity)) {
            var error = new AdError2(
                    "Admob AppOpenAd requires an Activity context to show ad.");

            if (adCallback != null) {
                adCallback.onAdFailedToShow(error);
            }
            return;
        }

        var activity = (Activity) context;

        // The callback is installed before show so that no event from the showing is missed; each
        // method forwards only when a listener exists.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                if (adCallback != null) {
                    adCallback.reportAdClicked();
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

        appOpenAd.show(activity);
    }
}
