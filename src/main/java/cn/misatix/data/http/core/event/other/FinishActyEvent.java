package cn.misatix.data.http.core.event.other;

/**
 * Asks the activity whose simple class name is actyStr to finish.
 */
public class FinishActyEvent {

    private final String actyStr;

    public FinishActyEvent(String actyStr) {
        this.actyStr = actyStr;
    }

    public String getActyStr() {
        return actyStr;
    }
}
