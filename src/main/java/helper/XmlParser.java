package helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the XML that WeChat keeps in a message's content (transfers, quotes, payment notices).
 */
public class XmlParser {

    /** The text of the first element of this tag, without a CDATA wrapper; "" when there is none. */
    public static String getValue(String tag, String xml) {
        Matcher matcher = Pattern.compile("<" + Pattern.quote(tag) + ">(.*?)</" + Pattern.quote(tag) + ">", Pattern.DOTALL)
                .matcher(xml == null ? "" : xml);
        if (!matcher.find()) {
            return "";
        }
        String value = matcher.group(1);
        return value.startsWith("<![CDATA[") && value.endsWith("]]>") ? value.substring(9, value.length() - 3) : value;
    }
}
