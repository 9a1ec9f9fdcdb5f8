package util;

import android.text.Html;

/**
 * Helpers for the text, links and pages the server's settings name.
 */
public class FileTypeUtils {

    /** Settings text may carry simple HTML (colour, bold, line breaks). */
    public static CharSequence formatText(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }
}
