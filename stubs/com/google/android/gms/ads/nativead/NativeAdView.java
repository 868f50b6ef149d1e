// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A plain container; the asset views and the ad are only kept. */
public class NativeAdView extends FrameLayout {
  private View headlineView;
  private View bodyView;
  private View iconView;
  private View callToActionView;
  private MediaView mediaView;
  private NativeAd nativeAd;

  public NativeAdView(Context context) {
    super(context);
  }

  public void setHeadlineView(View view) {
    this.headlineView = view;
  }

  public void setBodyView(View view) {
    this.bodyView = view;
  }

  public void setIconView(View view) {
    this.iconView = view;
  }

  public void setCallToActionView(View view) {
    this.callToActionView = view;
  }

  public void setMediaView(MediaView view) {
    this.mediaView = view;
  }

  public void setNativeAd(NativeAd nativeAd) {
    // Unlike the SDK, which tracks clicks and impressions on the registered asset views, nothing
    // here listens to the stored views.
    this.nativeAd = nativeAd;
  }
}
