// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Collection;

/** A native ad whose loaded fields are fixed texts. */
public class NativeAd extends BaseAd {
  public NativeAd(Context context, String placementId) {
    super(context, placementId);
  }

  public String getAdTitle() {
    return "Liftoff ad title";
  }

  public String getAdBodyText() {
    return "Liftoff ad body";
  }

  public boolean hasCallToAction() {
    return true;
  }

  public String getAdCallToActionText() {
    return "Install";
  }

  public String getAdSponsoredText() {
    return "Sponsored by Liftoff";
  }

  /** The real SDK draws its media and icon into these views and tracks the clicks; the stand-in draws nothing. */
  public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView,
      Collection<? extends View> clickableViews) {}
}
