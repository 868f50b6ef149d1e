/*
 * Loads one AdMob rewarded ad for a configured unit, shows it and passes the earned reward to the
 * mediation listener. loadAd validates the unit ID and starts an asynchronous load with this
 * object as the RewardedAdLoadCallback. onAdLoaded keeps the ad and the RewardedVideoListener
 * returned by loadCallback.onSuccess. showAd needs an Activity. It installs a
 * FullScreenContentCallback that forwards lifecycle events, then shows the ad with
 * onUserEarnedReward as the reward handler. That handler wraps the RewardItem in RewardedResult
 * before passing it on.
 */
package app.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;
import com.garterix.ads.mediation.admob.AdmobInitializer;

import ad.MediationRewardedAd;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;
import config.AdPlacementConfig;

/**
 * Wraps a Google AdMob RewardedAd in an Adapter class.
 * This adapter can load AdMob rewarded ads given an ad unit ID.
 */
public class RewardedAdWrapper extends RewardedAdLoadCallback implements MediationRewardedAd {
    /**
     * Supplies the ad unit ID, the context and the settings used to build the request.
     */
    private final AdPlacementConfig                                                   adConfiguration;
    /**
     * Receives the load outcome; on success it returns the listener kept in adCallback.
     */
    private final MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> loadCallback;

    /**
     * Set only in onAdLoaded; reward and lifecycle events are dropped while it is null.
     */
    private RewardedVideoListener adCallback;
    /**
     * Kept so that showAd can attach callbacks and display this ad.
     */
    private RewardedAd            rewardedAd;

    public RewardedAdWrapper(AdPlacementConfig adConfiguration,
                             MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> loadCallback) {

        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {

        var adUnitId = adConfiguration.getAdUnitId();

        // Both null and zero-length IDs fail at once, before any request.
        if (TextUtils.isEmpty(adUnitId)) {
            var error = new AdError2("Failed to request ad. AdUnitId is null or empty");
            loadCallback.onFailure(error);

            return;
        }

        var adRequest = AdmobInitializer.buildAdRequest(adConfiguration);
        // The load runs asynchronously and answers through onAdLoaded or onAdFailedToLoad on this
        // object.
        RewardedAd.load(adConfiguration.getContext(), adUnitId, adRequest, this);
    }

    /**
     * Called by AdMob when the user earns the reward during showing.
     */
    private void onUserEarnedReward(RewardItem rewardItem) {

        if (adCallback != null) {
            // RewardedResult keeps the RewardItem and reads type and amount from it each time they
            // are asked for.
            adCallback.onUserEarnedReward(new RewardedResult(rewardItem));
        }
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;

        // Let the mediation SDK know that we've loaded an ad.
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Code and message become one text, so code 3 with message "No fill." reads "[3] : No
        // fill.".
        var error = new AdError2("[" + loadAdError.getCode() + "] : " + loadAdError.getMessage());
        loadCallback.onFailure(error);
    }

    @Override
    public void showAd(@NonNull Context context) {

        // Non-Activity contexts are answered with a show failure instead of a cast.
        if (!(context instanceof Activity)) {
            var error = new AdError2(
                    "Admob RewardedAd requires an Activity context to show ad.");
            adCallback.onAdFailedToShow(error);
            return;
        }

        var activity = (Activity) context;

        // Registered before show so that open, impression, click and dismissal events reach
        // adCallback.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    if (adCallback != null) {
                        // A click here is reported only as a click, with no left-application
                        // event, unlike the banner and interstitial adapters.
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

        // The method reference routes the reward to onUserEarnedReward, while lifecycle events go
        // through the callback above.
        rewardedAd.show(activity, this::onUserEarnedReward);
    }

    /**
     * Passes the reward in the NativeAdDefaults shape: getType returns the reward type and
     * getAmount the amount. A reward of type "coins" with amount 10 yields type "coins" and 10.
     */
    static final class RewardedResult extends NativeAdDefaults {
        /**
         * The AdMob reward whose type and amount the getters return.
         */
        private final RewardItem rewardItem;

        RewardedResult(RewardItem rewardItem) {
            this.rewardItem = rewardItem;
        }

        @Override
        public @NonNull
        String getType() {
            return rewardItem.getType();
        }

        @Override
        public int getAmount() {
            return rewardItem.getAmount();
        }
    }
}
