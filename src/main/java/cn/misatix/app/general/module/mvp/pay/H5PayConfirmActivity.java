package cn.misatix.app.general.module.mvp.pay;

import android.os.Bundle;

import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

/**
 * Web payment of an order (a channel other than the WeChat and Alipay apps): the order's pay page
 * in the app's web view, under the goods' name.
 */
public class H5PayConfirmActivity extends CommonWebviewActivity {

    public static Bundle createBundle(MakeOrderBean order, String channel, String clickPosition, String goodsName) {
        return setParms(order.getUrl(), goodsName);
    }
}
