/*
 * Wraps the paid order page after the recovery-check questions, changing only the adapter that
 * draws the goods rows.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.misatix.data.http.core.bean.my.GoodListBean;

/**
 * The paid order page after the recovery-check questions, with WxOrderGoodV3Adapter's goods rows.
 */
public class PayWxOrderV3Activity extends PayWxOrderActivity {

    /**
     * Starts the page with an empty check result, so the order carries no answers.
     */
    public static Bundle setParams(int recoverType) {
        return createArguments(recoverType, "", null);
    }

    @Override
    public BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> createGoodAdapter() {
        // initEventAndData calls this.
        return new WxOrderGoodV3Adapter();
    }
}
