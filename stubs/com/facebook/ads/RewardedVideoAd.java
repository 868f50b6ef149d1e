// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

import android.content.Context;

/** Loads fill unless refused; a loaded ad shows once. */
public class RewardedVideoAd implements Ad {
  private final String placementId;
  private RewardedVideoAdListener listener;
  private boolean loaded;

  public RewardedVideoAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
    return new RewardedVideoAdLoadConfigBuilder();
  }

  public void loadAd(RewardedVideoLoadAdConfig config) {
    listener = config.listener;
    StandIn.postLoad(placementId, this, listener, () -> {
      loaded = true;
      listener.onAdLoaded(this);
    });
  }

  /** False when no ad is loaded; else posts impression, completed (the reward), closed. */
  public boolean show() {
    if (!loaded) {
      return false;
    }
    loaded = false;
    // Impression, completion and close arrive together in one posted task with no video played,
    // whereas the real SDK reports completion and close as the user watches and exits.
    StandIn.postShow(() -> {
      listener.onLoggingImpression(this);
      listener.onRewardedVideoCompleted();
      listener.onRewardedVideoClosed();
    });
    return true;
  }

  public static final class RewardedVideoAdLoadConfigBuilder {
    private RewardedVideoAdListener listener;

    public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
      this.listener = listener;
      return this;
    }

    public RewardedVideoLoadAdConfig build() {
      return new RewardedVideoLoadAdConfig(listener);
    }
  }

  public static final class RewardedVideoLoadAdConfig {
    private final RewardedVideoAdListener listener;

    private RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
      this.listener = listener;
    }
  }
}
