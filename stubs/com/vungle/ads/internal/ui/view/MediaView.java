// Stand-in for the Liftoff Monetize (Vungle) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native ad's media is drawn: a plain FrameLayout. */
public class MediaView extends FrameLayout {
  public MediaView(Context context) {
    super(context);
  }
}
