package cn.misatix.data.http.core.bean.order;

/**
 * The state of an order; pay_status 2 is paid.
 */
public class CallbackGetOrderDetailBean {

    private int pay_status;

    public int getPay_status() {
        return pay_status;
    }
}
