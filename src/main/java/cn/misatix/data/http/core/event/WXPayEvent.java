package cn.misatix.data.http.core.event;

/**
 * The result of a WeChat payment: the SDK's errCode, 0 is success.
 */
public class WXPayEvent {

    private final int backResult;

    public WXPayEvent(int backResult) {
        this.backResult = backResult;
    }

    public int getBackResult() {
        return backResult;
    }
}
