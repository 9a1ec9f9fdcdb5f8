package cn.misatix.data.http.core.bean.order;

import java.io.Serializable;

/**
 * A new order: its number and the pay string for the chosen channel (WeChat pay parameters, an
 * Alipay order string, or a page), with the mini program id where the channel needs one.
 * Serializable so it can travel in a Bundle to the pay confirm page.
 */
public class MakeOrderBean implements Serializable {

    private String order_sn;
    private String url;
    private String appid;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getUrl() {
        return url;
    }

    public String getAppid() {
        return appid;
    }
}
