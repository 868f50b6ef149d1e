package ads;

/**
 * The default bodies of AdListener2's events, for a listener that ignores them: nothing to do.
 */
public final class AdEvents {
    private AdEvents() {
    }

    public static void notifyAdError(AdListener2 listener, String error) {
    }

    public static void notifyAdLoaded(AdListener2 listener) {
    }

    public static void notifyAdClicked(AdListener2 listener) {
    }

    public static void notifyAdImpression(AdListener2 listener) {
    }
}
