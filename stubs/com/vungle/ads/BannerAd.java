// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads;

import android.content.Context;
import android.view.View;

/** A banner: once loaded, its view is a plain View; handing the view out starts it (start, impression). */
public class BannerAd extends BaseAd {
  private View bannerView;

  public BannerAd(Context context, String placementId, BannerAdSize adSize) {
    super(context, placementId);
  }

  /** Null until loaded and after finishAd(). */
  public View getBannerView() {
    if (!loaded) {
      return null;
    }
    if (bannerView == null) {
      bannerView = new View(context);
      main.post(() -> {
        BaseAdListener listener = adListener;
        if (listener != null && loaded) {
          listener.onAdStart(this);
          listener.onAdImpression(this);
        }
      });
    }
    return bannerView;
  }

  /** Ends the banner: its view is dropped and events still pending are not reported. */
  public void finishAd() {
    loaded = false;
    bannerView = null;
  }
}
