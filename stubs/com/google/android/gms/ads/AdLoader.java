// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads native ads: a fill goes to the OnNativeAdLoadedListener, a refusal to AdListener.onAdFailedToLoad. */
public final class AdLoader {
  private final String adUnitId;
  private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
  private final AdListener adListener;

  private AdLoader(Builder builder) {
    this.adUnitId = builder.adUnitId;
    this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
    this.adListener = builder.adListener;
  }

  public void loadAd(AdRequest adRequest) {
    boolean refused = StandIn.isRefused(adUnitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (refused) {
        if (adListener != null) {
          adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        }
      } else if (nativeAdLoadedListener != null) {
        nativeAdLoadedListener.onNativeAdLoaded(new NativeAd());
      }
    });
  }

  public static final class Builder {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private AdListener adListener;

    public Builder(Context context, String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      this.nativeAdLoadedListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.adListener = listener;
      return this;
    }

    /**
     * The options are dropped in this stub, unlike the SDK, which applies them to the native ads
     * it loads.
     */
    public Builder withNativeAdOptions(NativeAdOptions options) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
