package helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A moment as text that can stand in a file name, for example 20240501134501. */
public class TimeFormatUtil {

    public static String format(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }
}
