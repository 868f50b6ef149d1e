// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.StandIn;

/**
 * A splash ad: preLoad fills (posted on the main looper) unless StandIn refused the unit id; show
 * puts a plain view into the container, reports shown, and dismissed when the countdown ends.
 */
public class MBSplashHandler {
  private final String unitId;
  private final int countDownS;
  private MBSplashLoadListener loadListener;
  private MBSplashShowListener showListener;
  private boolean ready;

  /**
   * canSkip is ignored and no onAdTick is ever sent here, while the SDK's splash reports ticks
   * during its countdown.
   */
  public MBSplashHandler(String placementId, String unitId, boolean canSkip, int countDownS) {
    this.unitId = unitId;
    this.countDownS = countDownS;
  }

  public void setSplashLoadListener(MBSplashLoadListener listener) {
    this.loadListener = listener;
  }

  public void setSplashShowListener(MBSplashShowListener listener) {
    this.showListener = listener;
  }

  public void setDevCloseView(View view) {
  }

  public void preLoad() {
    boolean refused = StandIn.isRefused(unitId);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (loadListener == null) return;
      if (refused) {
        loadListener.onLoadFailed(new MBridgeIds(), "No fill.", 1);
      } else {
        ready = true;
        loadListener.onLoadSuccessed(new MBridgeIds(), 1);
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  public void show(ViewGroup container) {
    ready = false;
    container.addView(new View(container.getContext()));
    if (showListener == null) return;
    showListener.onShowSuccessed(new MBridgeIds());
    MBSplashShowListener listener = showListener;
    new Handler(Looper.getMainLooper()).postDelayed(
        () -> listener.onDismiss(new MBridgeIds(), 1), countDownS * 1000L);
  }
}
