// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
  public PAGAppOpenRequest() {}

  /** Kept only; the stand-in answers at once. */
  public void setTimeout(int timeoutMillis) {}
}
