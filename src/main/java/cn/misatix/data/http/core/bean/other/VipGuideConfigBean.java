package cn.misatix.data.http.core.bean.other;

/**
 * A VIP guide prompt: is_show 1 shows it, countdown in seconds.
 */
public class VipGuideConfigBean {

    private int is_show;
    private int is_click;
    private String text;
    private int countdown;

    public int getIs_show() {
        return is_show;
    }

    public int getIs_click() {
        return is_click;
    }

    public String getText() {
        return text;
    }

    public int getCountdown() {
        return countdown;
    }
}
