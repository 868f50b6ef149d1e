/*
 * Copies four view ids of that screen from the app's R class into constants, so code here can find
 * the icon, name, ad container and close button.
 */
package mintegralresources;

import com.melrora.advancedtuber.R;

/** View ids of the Mintegral app-open screen. */
public final class ResourceIds {

    public static final int appIcon = R.id.mintegral_app_icon;
    public static final int appName = R.id.mintegral_app_name;
    public static final int adContainer = R.id.mintegral_ad_container;
    public static final int closeButton = R.id.mintegral_close_button;

    private ResourceIds() {
    }
}
