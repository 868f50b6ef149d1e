// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import java.net.URI;

/**
 * A filled native ad's fixed assets: "Pangle headline", "Pangle body", "Install", the URL of an
 * icon that the stand-in server serves (on mediation.config.url's port), a plain media view and a
 * plain ad-logo view.
 */
public final class PAGNativeAdData {
  private final PAGImageItem icon = new PAGImageItem(
      URI.create(System.getProperty("mediation.config.url")).resolve("/inhouse/icon.png").toString());
  private final PAGMediaView mediaView;
  private final View adLogoView;

  PAGNativeAdData(Context context) {
    mediaView = new PAGMediaView(context);
    adLogoView = new View(context);
  }

  public String getTitle() {
    return "Pangle headline";
  }

  public String getDescription() {
    return "Pangle body";
  }

  public PAGImageItem getIcon() {
    return icon;
  }

  public PAGMediaView getMediaView() {
    return mediaView;
  }

  public String getButtonText() {
    return "Install";
  }

  public View getAdLogoView() {
    return adLogoView;
  }
}
