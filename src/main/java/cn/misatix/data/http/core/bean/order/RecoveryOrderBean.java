/*
 * One row of the user's recovery order list, read only through getters: the goods name, order
 * number, recover and order types, the money as text, and two status fields, one a text for the
 * user and one a code for the admin side.
 */
package cn.misatix.data.http.core.bean.order;

/**
 * One recovery order of the user; create_time is in seconds, order_type 3 is a free check order.
 */
public class RecoveryOrderBean {

    private int id;
    private String order_goods_name;
    private int recover_type;
    private String sn;
    /**
     * Seconds, so it must be multiplied by 1000 before it goes to millisecond-based date code; a
     * value of 60 becomes 60000 ms.
     */
    private long create_time;
    private int order_type;
    private String order_money;
    private String status_user_txt;
    private int status_admin;

    public int getId() {
        return id;
    }

    public String getOrder_goods_name() {
        return order_goods_name;
    }

    public int getRecover_type() {
        return recover_type;
    }

    public String getSn() {
        return sn;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getStatus_user_txt() {
        return status_user_txt;
    }

    public int getStatus_admin() {
        return status_admin;
    }
}
