/*
 * Stand-in for Alipay's payment SDK (a billing service, not rebuilt here): every payment answers as
 * cancelled by the user (resultStatus 6001), so nothing is ever paid through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Alipay's answer in its own form, "resultStatus={...};memo={...};result={...}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
