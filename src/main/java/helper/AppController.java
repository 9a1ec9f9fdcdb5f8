package helper;

/**
 * Text of a chat message as a row shows it.
 */
public class AppController {

    public static CharSequence formatText(String text) {
        return text == null ? "" : text;
    }
}
