// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
  private NativeAdOptions() {}

  public static final class Builder {
    public Builder() {}

    public NativeAdOptions build() {
      return new NativeAdOptions();
    }
  }
}
