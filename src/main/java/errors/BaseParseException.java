/*
 * Unchecked, with the failing key used both as the message and as the key field.
 */
package errors;

/** A value under this key of parsed data could not be read. */
public class BaseParseException extends RuntimeException {
    public final String key;

    public BaseParseException(String key) {
        super(key);
        this.key = key;
    }
}
