/*
 * Callbacks for one fetch from the in-house ad server.
 */
package ads.callback;

import java.util.List;

import ads.nativead.AppResult;

/**
 * Result of one fetch from the in-house ad server, delivered on the main thread.
 */
public interface AdListener2 {
    /** The ads of the server's answer, in its order; never empty. */
    void onAdLoaded(List<AppResult> ads);

    /**
     * Gets a readable reason; an answer that holds no usable ad also ends up here.
     */
    void onAdFailed(String error);
}
