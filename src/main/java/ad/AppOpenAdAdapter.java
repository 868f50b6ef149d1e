/*
 * Declares the one call a loaded app-open ad needs: show itself from a given Context.
 */
package ad;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An app-open ad loaded by a network, ready to show full screen.
 */
public interface AppOpenAdAdapter {
    void showAd(@NonNull Context context);
}
