// Stand-in for the Mintegral SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.Campaign;

/** The ad-choices mark, a plain View. */
public class MBAdChoice extends View {

  public MBAdChoice(Context context) {
    super(context);
  }

  /**
   * Draws nothing here, unlike the SDK's mark.
   */
  public void setCampaign(Campaign campaign) {
  }
}
