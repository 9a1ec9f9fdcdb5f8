package cn.misatix.data.http.core.bean.main;

/**
 * Posted by a tab when it becomes visible: whether the status bar should use dark icons.
 */
public class StatusBarIconEvent {

    private final boolean dark;

    public StatusBarIconEvent(boolean dark) {
        this.dark = dark;
    }
}
