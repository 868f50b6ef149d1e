/*
 * Connects an AppLovin MAX rewarded ad to the mediation rewarded interface. loadAd requires a
 * non-empty ad unit id and an Activity context, obtains the ad from MaxRewardedAd.getInstance, and
 * starts loading with this adapter as listener. Load results go to the loader callback. The
 * listener returned by its onSuccess receives open, close, click, show-failure and reward events.
 * showAd uses both the ad and the listener from a completed load.
 */
package applovin.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;

import ad.MediationRewardedAd;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;

import config.AdPlacementConfig;

/**
 * Bridges a MaxRewardedAd to the mediation rewarded interface and wraps each MaxReward in a
 * Reward.
 */
public class RewardedAdAdapter implements MediationRewardedAd, MaxRewardedAdListener {

    /**
     * Told whether each load succeeded or failed; its onSuccess supplies the listener for later
     * events.
     */
    private final MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> loaderCallback;
    private final AppLovinSdk sdk;
    private final AdPlacementConfig adParams;
    private MaxRewardedAd rewardedAd;
    /**
     * Null until onAdLoaded; every event forwarder below checks it first.
     */
    private RewardedVideoListener callback;

    public RewardedAdAdapter(
            AppLovinSdk sdk, AdPlacementConfig adParams,
            MediationAdLoadCallback<MediationRewardedAd,
                    RewardedVideoListener> loaderCallback) {
        this.sdk = sdk;
        this.adParams = adParams;
        this.loaderCallback = loaderCallback;
    }

    public void loadAd() {
        String adUnitId = adParams.getAdUnitId();
        // Null and zero-length ids both fail the request before the SDK is asked for an ad.
        if (TextUtils.isEmpty(adUnitId)) {
            final AdError2 adError = new AdError2(
                    "Failed to request ad. adUnitId is null or empty.");
            loaderCallback.onFailure(adError);
            return;
        }
        Context context = adParams.getContext();

        // The SDK call below takes an Activity, so any other context, or null, fails the load with
        // an error instead of a cast exception.
        if (!(context instanceof Activity)){
            final AdError2 adError = new AdError2(
                    "AppLovin RewardedAd requires an Activity context to request ad.");
            loaderCallback.onFailure(adError);
            return;
        }
        Activity activity  = (Activity) context;
        // Obtained through the SDK's getInstance factory rather than a constructor; setListener
        // then makes this adapter its listener before loading starts.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, sdk, activity);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    @Override
    public void showAd(@NonNull Context context) {

        // An ad that is not ready is reported to the listener as a show failure instead of being
        // shown.
        if(!rewardedAd.isReady()){
            AdError2 adError = new AdError2("AppLovin RewardedAd not Ready.");
            callback.onAdFailedToShow(adError);
            return;
        }
        rewardedAd.showAd();
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        // The listener returned here is the target of all later display, click and reward events.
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

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // The reward is passed on only once a listener exists.
        if (null != callback){
            callback.onUserEarnedReward(new Reward(reward));
        }
    }

    /**
     * Reads the amount and the type from the wrapped MaxReward each time they are asked for, using
     * the reward label as the type. For example, a MaxReward with amount 10 and label coins
     * reports 10 and coins.
     */
    private static final class Reward extends NativeAdDefaults {

        private final MaxReward reward;

        private Reward(MaxReward reward) {this.reward = reward;}

        @Override public int getAmount() {
            return reward.getAmount();
        }

        @NonNull @Override public String getType() {
            return reward.getLabel();
        }
    }



    /**
     * Video start and completion are not forwarded; the reward itself arrives through
     * onUserRewarded.
     */
    @Override public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override public void onRewardedVideoCompleted(MaxAd ad) {

    }
}
