package util;

/**
 * Argument checks that throw NullPointerException on a null reference.
 */
public final class Preconditions {
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static <T> T checkContext(T context) {
        return checkNotNull(context, "null reference");
    }
}
