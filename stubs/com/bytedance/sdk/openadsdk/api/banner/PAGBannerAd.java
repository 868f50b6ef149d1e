// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.StandIn;

/**
 * A plain banner view. A fill is reported (posted on the main looper) with onAdLoaded, then
 * onAdShowed to the interaction listener set by then; a refused placement id gets
 * onError(20001, "No fill.").
 */
public final class PAGBannerAd {
  private final View bannerView;
  private PAGBannerAdInteractionListener interactionListener;

  private PAGBannerAd(View bannerView) {
    this.bannerView = bannerView;
  }

  /**
   * The request, and with it the banner size, is ignored here, while the real SDK loads a creative
   * of that size.
   */
  public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
    boolean refused = StandIn.isRefused(placementId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (refused) {
        listener.onError(20001, "No fill.");
        return;
      }
      PAGBannerAd ad = new PAGBannerAd(new FrameLayout(StandIn.getContext()));
      listener.onAdLoaded(ad);
      PAGBannerAdInteractionListener shown = ad.interactionListener;
      if (shown != null) {
        shown.onAdShowed();
      }
    });
  }

  public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
    this.interactionListener = listener;
  }

  public View getBannerView() {
    return bannerView;
  }

  /** Nothing to release in the stand-in. */
  public void destroy() {}
}
