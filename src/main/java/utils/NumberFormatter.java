package utils;

import java.text.DecimalFormat;

/**
 * Prices as shown: at most two decimals, no trailing zeros (5.0 shows as 5, 4.95 as 4.95).
 */
public class NumberFormatter {

    public static String format(float value) {
        return new DecimalFormat("0.##").format(value);
    }
}
