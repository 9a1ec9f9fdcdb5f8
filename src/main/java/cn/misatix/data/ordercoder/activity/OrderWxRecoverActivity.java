package cn.misatix.data.ordercoder.activity;

import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderActivity;

/**
 * WeChat chat-record recovery as a paid order, opened from the My tab and the VIP page.
 */
public class OrderWxRecoverActivity extends PayWxOrderActivity {

    @Override
    public void getBundleData() {
        recoverType = 3;
    }
}
