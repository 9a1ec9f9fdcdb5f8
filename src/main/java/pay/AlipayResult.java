/*
 * Pulls the status code out of a raw payment result string; without a match, getResultStatus
 * returns an empty string.
 */
package pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's answer to a payment, "resultStatus={9000};memo={...};result={...}": 9000 is paid,
 * 6001 cancelled, 4000 failed.
 */
public class AlipayResult {

    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

    private String resultStatus = "";

    public AlipayResult(String rawResult) {
        // A null result is matched as empty, while "resultStatus={9000};memo={}" yields "9000".
        Matcher matcher = RESULT_STATUS.matcher(rawResult == null ? "" : rawResult);
        if (matcher.find()) {
            resultStatus = matcher.group(1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
