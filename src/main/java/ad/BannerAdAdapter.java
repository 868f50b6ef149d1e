/*
 * Gives the banner's view to place, plus a destroy call that releases it.
 */
package ad;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A banner loaded by a network: the view to place, released by destroy().
 */
public interface BannerAdAdapter {
    @NonNull
    View getView();

    void destroy();
}
