// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain banner view. A load reports onAdLoaded then onLoggingImpression, unless refused. */
public class AdView extends FrameLayout implements Ad {
  private final String placementId;

  /**
   * The adSize is dropped here. The real AdView uses it to size the banner.
   */
  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    this.placementId = placementId;
  }

  public AdViewLoadConfigBuilder buildLoadAdConfig() {
    return new AdViewLoadConfigBuilder();
  }

  public void loadAd(AdViewLoadConfig config) {
    AdListener listener = config.listener;
    StandIn.postLoad(placementId, this, listener, () -> {
      listener.onAdLoaded(this);
      listener.onLoggingImpression(this);
    });
  }

  /** Kept only: the stand-in holds nothing to release. */
  public void destroy() {}

  public static final class AdViewLoadConfigBuilder {
    private AdListener listener;

    public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public AdViewLoadConfig build() {
      return new AdViewLoadConfig(listener);
    }
  }

  public static final class AdViewLoadConfig {
    private final AdListener listener;

    private AdViewLoadConfig(AdListener listener) {
      this.listener = listener;
    }
  }
}
