package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.misatix.data.http.core.bean.my.GoodListBean;

/**
 * The paid order page the home page and the backup pages open, with WxOrderGoodV2Adapter's goods rows.
 */
public class PayWxOrderV2Activity extends PayWxOrderActivity {

    public static Bundle getBundle(int recoverType) {
        return createArguments(recoverType, "", null);
    }

    @Override
    public BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> createGoodAdapter() {
        return new WxOrderGoodV2Adapter();
    }
}
