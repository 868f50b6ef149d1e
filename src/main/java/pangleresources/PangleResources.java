/*
 * Exposes one drawable id from the app's R class as a constant.
 */
package pangleresources;

import com.melrora.advancedtuber.R;

/**
 * Resource ids handed to the Pangle SDK: the app icon it shows with its ads.
 */
public final class PangleResources {

    public static final int appIcon = R.drawable.pangle_app_icon;

    private PangleResources() {}
}
