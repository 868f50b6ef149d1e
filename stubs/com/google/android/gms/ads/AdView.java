// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A plain banner view. loadAd reports to the listener set at the time the posted result runs. */
public class AdView extends FrameLayout {
  private String adUnitId;
  private AdListener adListener;
  private boolean destroyed;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  /**
   * The size is dropped in this stub, unlike the SDK, which keeps it and lays out the banner at
   * that size.
   */
  public void setAdSize(AdSize adSize) {}

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /** Posts onAdLoaded then onAdImpression, or onAdFailedToLoad (3, "No fill.") for a refused id. */
  public void loadAd(AdRequest adRequest) {
    boolean refused = StandIn.isRefused(adUnitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      AdListener listener = adListener;
      if (destroyed || listener == null) {
        return;
      }
      if (refused) {
        listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
      } else {
        listener.onAdLoaded();
        listener.onAdImpression();
      }
    });
  }

  /** After destroy, results still pending are dropped. */
  public void destroy() {
    destroyed = true;
  }
}
