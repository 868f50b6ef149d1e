// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

import android.content.Context;

/** Loads fill unless refused; a loaded ad shows once. */
public class InterstitialAd implements Ad {
  private final String placementId;
  private InterstitialAdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
    return new InterstitialAdLoadConfigBuilder();
  }

  public void loadAd(InterstitialLoadAdConfig config) {
    listener = config.listener;
    StandIn.postLoad(placementId, this, listener, () -> {
      loaded = true;
      listener.onAdLoaded(this);
    });
  }

  /** False when no ad is loaded; else posts displayed, impression, dismissed. */
  public boolean show() {
    if (!loaded) {
      return false;
    }
    loaded = false;
    // Displayed, impression and dismissed arrive together in one posted task with no screen shown,
    // whereas the real SDK reports dismissal only after the user closes the ad.
    StandIn.postShow(() -> {
      listener.onInterstitialDisplayed(this);
      listener.onLoggingImpression(this);
      listener.onInterstitialDismissed(this);
    });
    return true;
  }

  public static final class InterstitialAdLoadConfigBuilder {
    private InterstitialAdListener listener;

    public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
      this.listener = listener;
      return this;
    }

    public InterstitialLoadAdConfig build() {
      return new InterstitialLoadAdConfig(listener);
    }
  }

  public static final class InterstitialLoadAdConfig {
    private final InterstitialAdListener listener;

    private InterstitialLoadAdConfig(InterstitialAdListener listener) {
      this.listener = listener;
    }
  }
}
