/*
 * Bridges a Meta rewarded video to the mediation callbacks. load starts the SDK load with this
 * object as listener, and onAdLoaded keeps the RewardedVideoListener that onSuccess returns.
 * showAd, impressions, clicks, completion and closing all report to that listener. Errors go to
 * the load callback or the show listener depending on whether a load has succeeded.
 */
package metaads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;

import ad.MediationRewardedAd;
import config.AdPlacementConfig;
import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;

/**
 * A Meta Audience Network rewarded video, loaded by placement ID. Meta gives no reward amount or
 * type, so the reward is NativeAdDefaults.DEFAULT.
 */
public class MetaRewardedAdapter implements MediationRewardedAd, RewardedVideoAdListener {

    private final AdPlacementConfig config;
    private final MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> loadCallback;

    private RewardedVideoAd rewardedVideoAd;
    /**
     * Null until onAdLoaded, and every event method except showAd skips its report while it is
     * null.
     */
    private RewardedVideoListener adCallback;

    public MetaRewardedAdapter(AdPlacementConfig config,
                               MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> loadCallback) {
        this.config = config;
        this.loadCallback = loadCallback;
    }

    public void load() {
        String placementId = config.getPlacementId();

        // An empty or null ID fails at once, before any RewardedVideoAd exists.
        if (TextUtils.isEmpty(placementId)) {
            loadCallback.onFailure(new AdError2("Failed to load rewarded ad from Meta. Missing or invalid Placement ID."));
            return;
        }

        rewardedVideoAd = new RewardedVideoAd(config.getContext(), placementId);
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(this).build());
    }

    /**
     * Call only after onAdLoaded, because rewardedVideoAd and adCallback are used here without a
     * check.
     */
    @Override
    public void showAd(@NonNull Context context) {
        // Meta has no "displayed" event for rewarded videos: a show that starts is the opening.
        if (rewardedVideoAd.show()) {
            // Reported as soon as show returns true, so it comes before any impression.
            adCallback.onAdOpened();
        } else {
            adCallback.onAdFailedToShow(new AdError2("Meta RewardedVideoAd failed to show."));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adCallback = loadCallback.onSuccess(this);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Code 5 with message "msg" becomes "[5] : msg".
        AdError2 error = new AdError2("[" + adError.getErrorCode() + "] : " + adError.getErrorMessage());
        // Meta reports load and show errors here: before a load succeeds it is a load failure.
        if (adCallback == null) {
            loadCallback.onFailure(error);
        } else {
            adCallback.onAdFailedToShow(error);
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
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (adCallback != null) {
            // Completion is reported before the reward, and both come from this one callback.
            adCallback.onVideoComplete();
            adCallback.onUserEarnedReward(NativeAdDefaults.DEFAULT);
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        if (adCallback != null) {
            // Closing reports only onAdClosed, so a video closed before completing gets no reward
            // call.
            adCallback.onAdClosed();
        }
    }
}
