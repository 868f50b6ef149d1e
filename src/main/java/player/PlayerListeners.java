package player;

import android.webkit.WebResourceError;

/**
 * The default bodies of PlayerListener's optional methods: nothing to do.
 */
public final class PlayerListeners {
    private PlayerListeners() {
    }

    public static void notifyError(PlayerListener listener, WebResourceError error) {
    }

    public static void notifyReady(PlayerListener listener) {
    }

    public static void notifyFinished(PlayerListener listener) {
    }
}
