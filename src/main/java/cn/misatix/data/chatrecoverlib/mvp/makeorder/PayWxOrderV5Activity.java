package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.misatix.data.http.core.bean.my.GoodListBean;

/**
 * The paid order page after the recovery-check questions in one package, with WxOrderGoodV4Adapter's goods rows, whose first row shows the recovery type's platform.
 */
public class PayWxOrderV5Activity extends PayWxOrderActivity {

    public static Bundle setParams(int recoverType) {
        return createArguments(recoverType, "", null);
    }

    @Override
    public BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> createGoodAdapter() {
        WxOrderGoodV4Adapter adapter = new WxOrderGoodV4Adapter();
        adapter.setHeaderType(recoverType);
        return adapter;
    }
}
