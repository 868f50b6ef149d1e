// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A filled native ad with fixed texts. */
public class NativeAd implements Ad {
  private final String placementId;
  private NativeAdListener listener;

  public NativeAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public NativeAdLoadConfigBuilder buildLoadAdConfig() {
    return new NativeAdLoadConfigBuilder();
  }

  public void loadAd(NativeLoadAdConfig config) {
    listener = config.listener;
    StandIn.postLoad(placementId, this, listener, () -> listener.onAdLoaded(this));
  }

  /**
   * This fixed text is returned whether or not a load has happened, where the real SDK gives the
   * loaded creative's text.
   */
  public String getAdHeadline() {
    return "Meta ad headline";
  }

  public String getAdBodyText() {
    return "Meta ad body";
  }

  public String getAdCallToAction() {
    return "Install Now";
  }

  /** Kept only: the stand-in reports no clicks or impressions. */
  public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {}

  public static final class NativeAdLoadConfigBuilder {
    private NativeAdListener listener;

    public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
      this.listener = listener;
      return this;
    }

    public NativeLoadAdConfig build() {
      return new NativeLoadAdConfig(listener);
    }
  }

  public static final class NativeLoadAdConfig {
    private final NativeAdListener listener;

    private NativeLoadAdConfig(NativeAdListener listener) {
      this.listener = listener;
    }
  }
}
