package util;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Helpers for the text, links and pages the server's settings name.
 */
public class FileTypeUtils {

    /** Settings text may carry simple HTML (colour, bold, line breaks). */
    public static CharSequence formatText(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** An empty row that ends a list, so its last rows can scroll clear of the bars below it. */
    public static View createFooterView(Context context) {
        View footer = new View(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(60)));
        return footer;
    }
}
