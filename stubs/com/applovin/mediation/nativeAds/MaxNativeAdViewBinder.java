// Stand-in for the AppLovin MAX SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.applovin.mediation.nativeAds;

import android.view.View;

/** The app's own layout (the main view) and the ids of the views in it that render fills. */
public class MaxNativeAdViewBinder {
  final View mainView;
  final int titleTextViewId;
  final int bodyTextViewId;
  final int iconImageViewId;
  final int mediaContentViewGroupId;
  final int callToActionButtonId;
  final int advertiserTextViewId;
  final int optionsContentViewGroupId;

  private MaxNativeAdViewBinder(Builder builder) {
    mainView = builder.mainView;
    titleTextViewId = builder.titleTextViewId;
    bodyTextViewId = builder.bodyTextViewId;
    iconImageViewId = builder.iconImageViewId;
    mediaContentViewGroupId = builder.mediaContentViewGroupId;
    callToActionButtonId = builder.callToActionButtonId;
    advertiserTextViewId = builder.advertiserTextViewId;
    optionsContentViewGroupId = builder.optionsContentViewGroupId;
  }

  public static class Builder {
    private final View mainView;
    private int titleTextViewId = View.NO_ID;
    private int bodyTextViewId = View.NO_ID;
    private int iconImageViewId = View.NO_ID;
    private int mediaContentViewGroupId = View.NO_ID;
    private int callToActionButtonId = View.NO_ID;
    private int advertiserTextViewId = View.NO_ID;
    private int optionsContentViewGroupId = View.NO_ID;

    public Builder(View mainView) {
      this.mainView = mainView;
    }

    public Builder setTitleTextViewId(int id) {
      titleTextViewId = id;
      return this;
    }

    public Builder setBodyTextViewId(int id) {
      bodyTextViewId = id;
      return this;
    }

    public Builder setIconImageViewId(int id) {
      iconImageViewId = id;
      return this;
    }

    public Builder setMediaContentViewGroupId(int id) {
      mediaContentViewGroupId = id;
      return this;
    }

    public Builder setCallToActionButtonId(int id) {
      callToActionButtonId = id;
      return this;
    }

    public Builder setAdvertiserTextViewId(int id) {
      advertiserTextViewId = id;
      return this;
    }

    public Builder setOptionsContentViewGroupId(int id) {
      optionsContentViewGroupId = id;
      return this;
    }

    public MaxNativeAdViewBinder build() {
      return new MaxNativeAdViewBinder(this);
    }
  }
}
