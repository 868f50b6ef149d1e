// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.StandIn;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * An interstitial: load fills (posted on the main looper) unless StandIn refused the unit id; show
 * reports, at once, shown, video complete, closed.
 */
public class MBNewInterstitialHandler {
  private final String unitId;
  private NewInterstitialListener listener;
  private boolean ready;

  public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
    this.unitId = unitId;
  }

  public void setInterstitialVideoListener(NewInterstitialListener listener) {
    this.listener = listener;
  }

  public void load() {
    boolean refused = StandIn.isRefused(unitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener == null) return;
      if (refused) {
        listener.onResourceLoadFail(new MBridgeIds(), "No fill.");
      } else {
        ready = true;
        listener.onLoadCampaignSuccess(new MBridgeIds());
        listener.onResourceLoadSuccess(new MBridgeIds());
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  public void show() {
    ready = false;
    if (listener == null) return;
    listener.onAdShow(new MBridgeIds());
    listener.onVideoComplete(new MBridgeIds());
    listener.onAdClose(new MBridgeIds(), new RewardInfo(true, "", "0"));
  }
}
