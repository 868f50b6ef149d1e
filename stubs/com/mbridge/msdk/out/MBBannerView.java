// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mbridge.msdk.StandIn;

/**
 * A banner, a plain View: load fills (posted on the main looper) unless StandIn refused the unit
 * id, then logs its impression.
 */
public class MBBannerView extends View {
  private String unitId;
  private BannerAdListener listener;

  public MBBannerView(Context context) {
    super(context);
  }

  /**
   * The size is ignored here, unlike the SDK, whose banner takes it.
   */
  public void init(BannerSize size, String placementId, String unitId) {
    this.unitId = unitId;
  }

  public void setBannerAdListener(BannerAdListener listener) {
    this.listener = listener;
  }

  public void load() {
    boolean refused = StandIn.isRefused(unitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener == null) return;
      if (refused) {
        listener.onLoadFailed(new MBridgeIds(), "No fill.");
        return;
      }
      listener.onLoadSuccessed(new MBridgeIds());
      if (listener != null) {
        listener.onLogImpression(new MBridgeIds());
      }
    });
  }

  public void release() {
    listener = null;
  }
}
