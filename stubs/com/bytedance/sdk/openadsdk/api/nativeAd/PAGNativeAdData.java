// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;

/**
 * A filled native ad's fixed assets: "Pangle headline", "Pangle body", "Install", an icon file URL
 * (a local path, so nothing is fetched), a plain media view and a plain ad-logo view.
 */
public final class PAGNativeAdData {
  private final PAGImageItem icon = new PAGImageItem("file:///pangle-standin/icon.png");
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
