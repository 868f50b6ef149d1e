// Stand-in for the ironSource (LevelPlay) SDK: a plain replacement (an ad service is not rebuilt here); only the members the app calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/** A banner: a plain View that holds its listener. */
public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener listener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    LevelPlayBannerListener getLevelPlayBannerListener() {
        return listener;
    }

    void destroy() {
        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
