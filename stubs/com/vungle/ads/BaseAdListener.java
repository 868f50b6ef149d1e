// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads;

/** The events every ad reports; each format's listener extends it. */
public interface BaseAdListener {
  void onAdClicked(BaseAd baseAd);

  void onAdEnd(BaseAd baseAd);

  void onAdFailedToLoad(BaseAd baseAd, VungleError error);

  void onAdFailedToPlay(BaseAd baseAd, VungleError error);

  void onAdImpression(BaseAd baseAd);

  void onAdLeftApplication(BaseAd baseAd);

  void onAdLoaded(BaseAd baseAd);

  void onAdStart(BaseAd baseAd);
}
