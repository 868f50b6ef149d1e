// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
  public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
    super(context, placementId);
  }

  public void play(Context context) {
    playFullScreen();
  }
}
