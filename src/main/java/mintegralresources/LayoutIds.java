/*
 * Exposes one layout id from the app's R class as a constant for code in this package.
 */
package mintegralresources;

import com.melrora.advancedtuber.R;

/** Layouts of the Mintegral screens. */
public final class LayoutIds {

    public static final int appOpenActivity = R.layout.mintegral_app_open_activity;

    private LayoutIds() {
    }
}
