// Stand-in for the Pangle SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad's media, a plain view. */
public class PAGMediaView extends FrameLayout {
  public PAGMediaView(Context context) {
    super(context);
  }
}
