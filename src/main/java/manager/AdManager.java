/*
 * Keeps the callbacks of each full-screen ad session in two maps keyed by session id. A session is
 * registered at show time, the getters serve it while the screen reports, and removeSession drops
 * it. getInstance creates the single instance lazily under the class lock, and every instance
 * method locks that instance.
 */
package manager;

import java.util.HashMap;
import java.util.Map;

import ads.api.FullScreenContentCallback2;
import ads.api.UserRewardListener;

/**
 * The sessions of the in-house full-screen ads: what a shown ad reports to, kept by session id from
 * the show until the screen is gone.
 */
public class AdManager {
    private static AdManager instance;

    private final Map<Integer, FullScreenContentCallback2> callbacks = new HashMap<>();
    private final Map<Integer, UserRewardListener> rewardListeners = new HashMap<>();

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized void register(int sessionId, FullScreenContentCallback2 callback) {
        // A second registration with the same id replaces the callback, and rewardListeners is
        // left as it was.
        callbacks.put(sessionId, callback);
    }

    /** For a rewarded ad: its callback and the listener that gets the reward. */
    public synchronized void register(int sessionId, FullScreenContentCallback2 callback, UserRewardListener rewardListener) {
        register(sessionId, callback);
        rewardListeners.put(sessionId, rewardListener);
    }

    /** Null when the session has no callback. */
    public synchronized FullScreenContentCallback2 getCallback(int sessionId) {
        return callbacks.get(sessionId);
    }

    public synchronized UserRewardListener getRewardListener(int sessionId) {
        return rewardListeners.get(sessionId);
    }

    public synchronized void removeSession(int sessionId) {
        // Removing an id that was never registered does nothing.
        callbacks.remove(sessionId);
        rewardListeners.remove(sessionId);
    }
}
