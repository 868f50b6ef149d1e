// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.StandIn;

import java.util.List;

/** Loads fill (posted on the main looper) unless StandIn refused the placement id. */
public final class PAGNativeAd {
  private final PAGNativeAdData nativeAdData;

  private PAGNativeAd(PAGNativeAdData nativeAdData) {
    this.nativeAdData = nativeAdData;
  }

  /**
   * The request is ignored. Every fill carries the same fixed assets, while the real SDK returns
   * the served creative's content.
   */
  public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
    boolean refused = StandIn.isRefused(placementId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (refused) {
        listener.onError(20001, "No fill.");
      } else {
        listener.onAdLoaded(new PAGNativeAd(new PAGNativeAdData(StandIn.getContext())));
      }
    });
  }

  public PAGNativeAdData getNativeAdData() {
    return nativeAdData;
  }

  /** Accepted only: the stand-in simulates no clicks or impressions on the registered views. */
  public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
      View dislikeView, PAGNativeAdInteractionListener listener) {}
}
