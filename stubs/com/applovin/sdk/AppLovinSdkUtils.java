// Stand-in for the AppLovin MAX SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {
  private AppLovinSdkUtils() {}

  public static int dpToPx(Context context, int dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
