package app.util2;

import com.google.common.base.Preconditions;

/**
 * 8 bytes in java
 * 64 Bits or 2 32bit words
 */

public final class Longs {

    /**
     * Returns the greatest of the specified values.
     *
     * @param values must be nonempty.
     * @return the greatest value present.
     */
    public static long max(long... values) {
        // An empty array fails this check, so there is never a first element to read. One value is
        // returned as is.
        Preconditions.checkArgument(values.length > 0);
        long max = values[0];
        for (int i = 1; i < values.length; i++) {
            // Strict comparison keeps the first of equal maxima.
            if (values[i] > max) max = values[i];
        }
        return max;
    }

    /**
     * Compares the two specified {@code long} values. The sign of the value returned is the same as
     * that of {@code ((Long) a).compareTo(b)}.
     *
     * @param a the first {@code long} to compare
     * @param b the second {@code long} to compare
     * @return a negative value if {@code a} is less than {@code b}; a positive value if {@code a}
     * is greater than {@code b}; or zero if they are equal
     */
    public static int compare(long a, long b) {
        // Comparing instead of returning a - b avoids overflow: Long.MIN_VALUE - 1 would wrap to a
        // positive result.
        return (a < b) ? -1 : ((a > b) ? 1 : 0);
    }

    /**
     * Returns the hash code for the given {@code long} value, using the same
     * algorithm as {@link Long#hashCode()}. In other words, this returns
     * {@code Long.valueOf(value).hashCode()}, but does not autobox.
     */
    public static int hash(long value) {
        // XOR folds the high word into the low: 1L << 32 hashes to 1, and -1L hashes to 0.
        return (int) (value ^ (value >>> 32));
    }
}
