// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** Loads fill (posted on the main looper) unless StandIn refused the placement id. */
public final class PAGAppOpenAd {
  private PAGAppOpenAdInteractionListener interactionListener;

  private PAGAppOpenAd() {}

  public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
    boolean refused = StandIn.isRefused(placementId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (refused) {
        listener.onError(20001, "No fill.");
      } else {
        listener.onAdLoaded(new PAGAppOpenAd());
      }
    });
  }

  public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
    this.interactionListener = listener;
  }

  /** Synchronously: showed, dismissed. */
  public void show(Activity activity) {
    // The activity is unused and nothing is displayed, whereas the real SDK shows a full-screen ad
    // and dismisses it when the user closes it.
    PAGAppOpenAdInteractionListener listener = interactionListener;
    if (listener != null) {
      listener.onAdShowed();
      listener.onAdDismissed();
    }
  }
}
