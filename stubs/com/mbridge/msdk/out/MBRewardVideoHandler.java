// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.StandIn;

/**
 * A rewarded video: load fills (posted on the main looper) unless StandIn refused the unit id;
 * show reports, at once, shown, video complete, closed with the reward of a complete view.
 */
public class MBRewardVideoHandler {
  private final String unitId;
  private RewardVideoListener listener;
  private boolean ready;

  public MBRewardVideoHandler(Context context, String placementId, String unitId) {
    this.unitId = unitId;
  }

  public void setRewardVideoListener(RewardVideoListener listener) {
    this.listener = listener;
  }

  public void load() {
    boolean refused = StandIn.isRefused(unitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener == null) return;
      if (refused) {
        listener.onVideoLoadFail(new MBridgeIds(), "No fill.");
      } else {
        ready = true;
        listener.onLoadSuccess(new MBridgeIds());
        listener.onVideoLoadSuccess(new MBridgeIds());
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
    listener.onAdClose(new MBridgeIds(), new RewardInfo(true, "coins", "1"));
  }
}
