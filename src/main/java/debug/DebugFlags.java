/*
 * Holds static switches only, and the private constructor keeps it from being instantiated.
 */
package debug;

/** Switches for extra diagnostics; off in the app. */
public final class DebugFlags {
    public static boolean verboseLogging = false;

    private DebugFlags() {}
}
