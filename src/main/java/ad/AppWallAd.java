/*
 * Declares the single show call of a loaded app wall, given a Context.
 */
package ad;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * An app wall loaded by a network, ready to show full screen.
 */
public interface AppWallAd {
    void showAd(@NonNull Context context);
}
