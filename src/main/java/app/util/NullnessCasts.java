/*
 * Holds one generic cast helper in a final class that cannot be instantiated.
 */
package app.util;

final class NullnessCasts {
    private NullnessCasts() {}

    /** A value that may be null, typed as the non-null T its caller knows it to be. */
    @SuppressWarnings("unchecked")
    static <T> T unsafeCast(Object value) {
        return (T) value;
    }
}
