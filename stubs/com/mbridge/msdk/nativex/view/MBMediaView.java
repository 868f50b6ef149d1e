// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.Campaign;

/** The campaign's media, a plain View. */
public class MBMediaView extends View {

  public MBMediaView(Context context) {
    super(context);
  }

  /**
   * Draws nothing here, unlike the SDK's media view.
   */
  public void setNativeAd(Campaign campaign) {
  }
}
