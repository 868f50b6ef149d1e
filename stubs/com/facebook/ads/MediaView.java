// Stand-in for the Meta Audience Network SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain view where the SDK would draw an ad's media or icon. */
public class MediaView extends FrameLayout {
  public MediaView(Context context) {
    super(context);
  }
}
