package cn.misatix.data.http.core.bean.main;

/**
 * Posted by a tab when it becomes visible: whether its top is dark, so the status bar shows light
 * icons.
 */
public class StatusBarIconEvent {

    private final boolean light;

    public StatusBarIconEvent(boolean light) {
        this.light = light;
    }

    public boolean isLight() {
        return light;
    }
}
