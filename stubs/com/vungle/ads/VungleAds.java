// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VungleAds {
  private VungleAds() {}

  /** Reports success, posted on the main looper. */
  public static void init(Context context, String appId, InitializationListener listener) {
    StandIn.initialized(appId);
    // Always succeeds here; the real SDK can report onError.
    new Handler(Looper.getMainLooper()).post(listener::onSuccess);
  }
}
