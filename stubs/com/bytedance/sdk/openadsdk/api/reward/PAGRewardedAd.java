// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** Loads fill (posted on the main looper) unless StandIn refused the placement id. */
public final class PAGRewardedAd {
  private PAGRewardedAdInteractionListener interactionListener;

  private PAGRewardedAd() {}

  public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
    boolean refused = StandIn.isRefused(placementId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (refused) {
        listener.onError(20001, "No fill.");
      } else {
        listener.onAdLoaded(new PAGRewardedAd());
      }
    });
  }

  public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
    this.interactionListener = listener;
  }

  /** Synchronously: showed, reward (1 coins), dismissed. */
  public void show(Activity activity) {
    // No screen or video plays here, whereas the real SDK grants the reward only from the played
    // ad's flow.
    PAGRewardedAdInteractionListener listener = interactionListener;
    if (listener != null) {
      listener.onAdShowed();
      listener.onUserEarnedReward(new PAGRewardItem("coins", 1));
      listener.onAdDismissed();
    }
  }
}
