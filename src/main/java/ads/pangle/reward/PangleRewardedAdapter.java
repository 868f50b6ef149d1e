/*
 * Adapts a rewarded ad from the SDK to the mediation interfaces. loadAd checks the placement ID
 * and starts an SDK load with this object as the load listener. onAdLoaded or onError then reports
 * the result to the load callback. The RewardedVideoListener returned on success receives the
 * later show and interaction events. Once showAd runs, the same object is also the interaction
 * listener, so every SDK callback lands here. The shown flag allows one show per loaded ad and is
 * reset on each successful load.
 */
package ads.pangle.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.garterix.ads.mediation.adapter.AdError2;
import com.garterix.ads.mediation.adapter.NativeAdDefaults;

import java.util.concurrent.atomic.AtomicBoolean;

import mediation.callback.MediationAdLoadCallback;
import mediation.callback.RewardedVideoListener;

import config.AdPlacementConfig;

import ad.MediationRewardedAd;

public class PangleRewardedAdapter implements MediationRewardedAd, PAGRewardedAdLoadListener,
        PAGRewardedAdInteractionListener {

    private final AdPlacementConfig placement;
    private final MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> loadCallback;
    private RewardedVideoListener callback;
    /**
     * Set atomically by showAd so that a second show call, even from another thread, reports a
     * failure instead of showing again; cleared in onAdLoaded.
     */
    private final AtomicBoolean shown = new AtomicBoolean();
    /**
     * Filled only in onAdLoaded; showAd reads it, so a show depends on an earlier successful load.
     */
    private PAGRewardedAd rewardedAd;

    public PangleRewardedAdapter(AdPlacementConfig placement,
                                 MediationAdLoadCallback<MediationRewardedAd, RewardedVideoListener> loadCallback) {
        this.placement = placement;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {
        String id = placement.getPlacementId();
        // A null or empty ID fails at once through the load callback, and the SDK is never called.
        if (TextUtils.isEmpty(id)) {
            AdError2 error = new AdError2("Failed to load RewardedAd ad from Pangle. " +
                    "Missing or invalid Placement ID.");
            loadCallback.onFailure(error);
            return;
        }
        PAGRewardedAd.loadAd(id, new PAGRewardedRequest(), this);
    }

    @Override
    public void showAd(@NonNull Context context) {
        // getAndSet returns the old value, so the first call after a load sees false and goes on,
        // while any later call gets true and fails.
        if (shown.getAndSet(true)) {
            // The ad was already shown.
            AdError2 error = new AdError2("Pangle RewardedAd already showed.");
            callback.onAdFailedToShow(error);
            return;
        }

        if (!(context instanceof Activity)) {
            AdError2 error = new AdError2("Pangle RewardedAd requires an Activity context to show ad.");
            callback.onAdFailedToShow(error);
            return;
        }
        Activity activity = (Activity) context;

        // The interaction listener is attached just before showing, so the shown, clicked,
        // dismissed and reward events all reach this adapter.
        rewardedAd.setAdInteractionListener(this);
        rewardedAd.show(activity);
    }

    @Override
    public void onAdLoaded(PAGRewardedAd rewardedAd) {
        shown.set(false);
        this.rewardedAd = rewardedAd;
        // onSuccess hands this adapter to the mediation layer and returns the listener for later
        // events; events arriving while it is still null are skipped by the null checks below.
        callback = loadCallback.onSuccess(this);
    }

    @Override
    public void onError(int code, String message) {
        // Puts the SDK code in brackets ahead of its message, so code 3 with message "x" becomes
        // "[3] : x".
        AdError2 error = new AdError2("[" + code + "] : " + message);
        loadCallback.onFailure(error);
    }


    @Override
    public void onAdShowed() {
        if (callback != null) {
            callback.onAdOpened();
        }
    }

    @Override
    public void onAdClicked() {
        if (callback != null) {
            callback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onUserEarnedReward(PAGRewardItem rewardItem) {
        if (callback != null) {
            callback.onUserEarnedReward(new PangleReward(rewardItem));
        }
    }

    @Override
    public void onUserEarnedRewardFail(int code, String message) {
    }

    /**
     * Passes the reward name and amount through the NativeAdDefaults getters: getType gives the
     * name and getAmount gives the amount.
     */
    private static final class PangleReward extends NativeAdDefaults {

        private final PAGRewardItem rewardItem;

        private PangleReward(PAGRewardItem rewardItem) {
            this.rewardItem = rewardItem;

        }

        @NonNull
        @Override
        public String getType() {
            return rewardItem.getRewardName();
        }

        @Override
        public int getAmount() {
            return rewardItem.getRewardAmount();
        }
    }
}
