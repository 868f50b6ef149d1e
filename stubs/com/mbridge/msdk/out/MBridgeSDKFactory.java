// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public final class MBridgeSDKFactory {
  private static final MBridgeSDK sdk = new MBridgeSDK();

  private MBridgeSDKFactory() {}

  public static MBridgeSDK getMBridgeSDK() {
    return sdk;
  }
}
