// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

/** Loads always fill (posted on the main looper) unless StandIn refused the ad unit id. */
public final class RewardedAd {
  private FullScreenContentCallback fullScreenContentCallback;

  private RewardedAd() {}

  public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
    boolean refused = StandIn.isRefused(adUnitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (refused) {
        loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
      } else {
        loadCallback.onAdLoaded(new RewardedAd());
      }
    });
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.fullScreenContentCallback = callback;
  }

  /** Synchronously: showed, impression, reward (amount 1, type "coins"), dismissed. */
  public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
    FullScreenContentCallback callback = fullScreenContentCallback;
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdImpression();
    }
    if (rewardListener != null) {
      // The reward is granted before dismissal and before show returns here, unlike the SDK, where
      // it follows the user watching the ad.
      rewardListener.onUserEarnedReward(new RewardItem(1, "coins"));
    }
    if (callback != null) {
      callback.onAdDismissedFullScreenContent();
    }
  }
}
