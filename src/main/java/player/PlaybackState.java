/*
 * Names the player's states, and fromCode turns the numbers the player reports into them.
 */
package player;

/**
 * The states of the web player, as its IFrame API reports them.
 */
public enum PlaybackState {
    UNSTARTED, ENDED, PLAY, PAUSE, BUFFERING, CUED;

    /** The IFrame API's state number (-1, 0, 1, 2, 3, 5); null for any other. */
    public static PlaybackState fromCode(int code) {
        switch (code) {
            case -1: return UNSTARTED;
            case 0: return ENDED;
            case 1: return PLAY;
            case 2: return PAUSE;
            case 3: return BUFFERING;
            case 5: return CUED;
            // Any unlisted code, 4 for instance, returns null, so callers must check the result
            // before switching on it.
            default: return null;
        }
    }
}
