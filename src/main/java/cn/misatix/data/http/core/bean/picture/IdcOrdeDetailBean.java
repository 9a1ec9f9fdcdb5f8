/*
 * One ID photo order as read back: its title, pay status, money, the spec (print, pixel and file
 * size, resolution) and the list of photos, one IdcBean per colour.
 */
package cn.misatix.data.http.core.bean.picture;

import java.util.List;

import cn.misatix.data.http.core.bean.idphoto.IdcBean;

/**
 * An ID photo order: its spec, pay_status (1 unpaid, 2 paid, 3 refunded) and one photo per
 * background colour.
 */
public class IdcOrdeDetailBean {

    private String title;
    /**
     * 0 when unset, which is none of 1, 2 or 3.
     */
    private int pay_status;
    private String order_money;
    private String print_size;
    private String pixel_size;
    private String file_size;
    private String resolution;
    /**
     * A list of IdcBean records, each with its own url, local path and print sheet path.
     */
    private List<IdcBean> photo_url;

    public String getTitle() {
        return title;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getPrint_size() {
        return print_size;
    }

    public String getPixel_size() {
        return pixel_size;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getResolution() {
        return resolution;
    }

    public List<IdcBean> getPhoto_url() {
        return photo_url;
    }
}
