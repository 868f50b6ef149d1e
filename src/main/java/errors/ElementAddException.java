package errors;

import androidx.annotation.NonNull;

/**
 * A RuntimeException that indicates a problem occurred while adding an element.
 */
public final class ElementAddException extends RuntimeException {
  /**
   * Constructor for ElementAddException with a detail message.
   *
   * @param message The detail message.
   */
  public ElementAddException(String message) {
    super(message);
  }

  /**
   * Constructor for ElementAddException with a detail message and a cause.
   *
   * @param message The detail message.
   * @param cause The cause of the exception.
   */
  public ElementAddException(String message, Exception cause) {
    // Cause is typed Exception, so an Error cannot be wrapped here.
    super(message, cause);
  }

  /**
   * Creates an ElementAddException from a cause and an element.
   *
   * @param element The element that could not be added.
   * @param cause The cause of the exception.
   * @return An ElementAddException instance.
   */
  public static @NonNull ElementAddException fromCause(String element, Exception cause) {
    // Example: element "banner" gives "Could not add banner element", with cause chained.
    String message = "Could not add " + element + " element";
    return new ElementAddException(message, cause);
  }

  /**
   * Creates an ElementAddException from an element and a detail text.
   *
   * @param element The element that could not be added.
   * @param detail The detail text appended to the message.
   * @return An ElementAddException instance.
   */
  public static @NonNull ElementAddException fromMessage(String element, String detail) {
    // Example: "banner", "no slot" gives "Could not add banner element: no slot"; no cause.
    String message = "Could not add " + element + " element: " + detail;
    return new ElementAddException(message);
  }
}
