// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
  void onShowSuccessed(MBridgeIds ids);

  void onShowFailed(MBridgeIds ids, String message);

  void onAdClicked(MBridgeIds ids);

  void onDismiss(MBridgeIds ids, int type);

  void onAdTick(MBridgeIds ids, long millisUntilFinished);

  void onZoomOutPlayStart(MBridgeIds ids);

  void onZoomOutPlayFinish(MBridgeIds ids);
}
