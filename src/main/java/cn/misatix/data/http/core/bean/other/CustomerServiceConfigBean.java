package cn.misatix.data.http.core.bean.other;

/**
 * A customer-service entry of a page (by position): whether it shows, and the WeCom link it opens.
 */
public class CustomerServiceConfigBean {

    private int position;
    private int is_show;
    private String show_text;

    public int getPosition() {
        return position;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getShow_text() {
        return show_text;
    }
}
