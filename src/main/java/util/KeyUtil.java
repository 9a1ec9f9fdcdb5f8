package util;

/**
 * Checks of the values an account or contact carries.
 */
public class KeyUtil {

    /** No value: null, empty, or blanks only. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
