package cn.misatix.data.http.core.utils;

/**
 * The app's distribution channel, sent with every request.
 */
public class HttpDataChannelUtil {

    private static String channel = "";

    public static void setChannel(String value) {
        channel = value == null ? "" : value;
    }

    public static String getChannel() {
        return channel;
    }
}
