// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One ad of a placement. A load fills (onAdLoaded, posted on the main looper) unless StandIn
 * refused the placement id; events go to the listener set at the time they run.
 */
public abstract class BaseAd {
  final Context context;
  final String placementId;
  final Handler main = new Handler(Looper.getMainLooper());
  BaseAdListener adListener;
  boolean loaded;

  BaseAd(Context context, String placementId) {
    this.context = context;
    this.placementId = placementId;
  }

  public void setAdListener(BaseAdListener adListener) {
    this.adListener = adListener;
  }

  /** The ad markup is for bidding; the stand-in ignores it. */
  public void load(String adMarkup) {
    // Loads fill here whether or not VungleAds.init ran; the real SDK fails a load made before
    // initialization.
    boolean refused = StandIn.isRefused(placementId);
    main.post(() -> {
      BaseAdListener listener = adListener;
      loaded = !refused;
      if (listener == null) {
        return;
      }
      if (refused) {
        listener.onAdFailedToLoad(this, new VungleError(10001, "No fill."));
      } else {
        listener.onAdLoaded(this);
      }
    });
  }

  /** True once loaded, until a full-screen ad has played. */
  public boolean canPlayAd() {
    return loaded;
  }

  /** A full-screen show, posted: start, impression, (reward), end. The ad is used up. */
  void playFullScreen() {
    loaded = false;
    main.post(() -> {
      BaseAdListener listener = adListener;
      if (listener == null) {
        return;
      }
      listener.onAdStart(this);
      listener.onAdImpression(this);
      if (listener instanceof RewardedAdListener) {
        ((RewardedAdListener) listener).onAdRewarded(this);
      }
      listener.onAdEnd(this);
    });
  }
}
