// Stand-in for the AppLovin MAX SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

/** Hosts the binder's main view; MaxNativeAdLoader.render fills the views the binder names. */
public class MaxNativeAdView extends FrameLayout {
  final MaxNativeAdViewBinder binder;

  public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
    super(context);
    this.binder = binder;
    addView(binder.mainView);
  }
}
