/*
 * Lets a network's native ad fill a binding's views and return one view.
 */
package ad;

import android.view.View;

import nativead.NativeAdBinding;

/**
 * A loaded native ad of any network: it fills the views of the binding and returns the view to show.
 */
public interface MediationNativeAd {
    View render(NativeAdBinding binding);
}
