/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask): payment is a billing service and is not
 * rebuilt here. pay() answers as the SDK does when the user leaves its cashier without paying:
 * cancelled (resultStatus 6001). Nothing is ever paid through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's cashier would, and answers "cancelled". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
