// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
  void onLoadSuccessed(MBridgeIds ids, int reqType);

  void onLoadFailed(MBridgeIds ids, String message, int reqType);

  void isSupportZoomOut(MBridgeIds ids, boolean support);
}
