/*
 * Holds only the picture url of one banner, read through its getter.
 */
package cn.misatix.data.http.core.bean.main;

/**
 * One banner ad.
 */
public class GetAdBean {

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
