// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;

/**
 * A filled native ad's fixed assets: "Pangle headline", "Pangle body", "Install", an icon URL
 * on loopback where nothing answers, a plain media view and a plain ad-logo view.
 */
public final class PAGNativeAdData {
  private final PAGImageItem icon = new PAGImageItem("http://127.0.0.1:9/pangle/icon.png");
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
