// Stand-in for the Google Mobile Ads SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
  private MobileAds() {}

  /** Reports completion, posted on the main looper. */
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    if (listener != null) {
      // Completes without starting anything in this stub, unlike the SDK, which first initializes
      // itself and its mediation adapters.
      new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
  }
}
