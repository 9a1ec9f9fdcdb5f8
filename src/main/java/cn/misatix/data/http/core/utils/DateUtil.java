package cn.misatix.data.http.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Milliseconds since the epoch as local date text.
 */
public class DateUtil {

    /** For example 2024-05-01 13:45. */
    public static String switchFomatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** For example 2024-05-01. */
    public static String switchFomatTime3(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
