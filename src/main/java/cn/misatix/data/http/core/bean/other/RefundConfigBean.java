package cn.misatix.data.http.core.bean.other;

/**
 * The refund entry of the My tab: is_show 0 hides it.
 */
public class RefundConfigBean {

    private int is_show;
    private String title;
    private String url;

    public int getIs_show() {
        return is_show;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
