/*
 * Keeps the engineer list page as it is but swaps in EngineerV3Adapter's rows.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.misatix.data.http.core.bean.order.EngineerBean;

/**
 * The engineer list with EngineerV3Adapter's rows, which also show each engineer's years.
 */
public class WxCoderListV3Activity extends WxCoderListActivity {

    /**
     * Starts the list with an empty check result. The check result comes first in createArguments,
     * so the type is passed second.
     */
    public static Bundle createArgs(int recoverType) {
        return createArguments("", recoverType, null);
    }

    @Override
    public BaseQuickAdapter<EngineerBean, BaseViewHolder> createEngineerAdapter() {
        // initEventAndData calls this.
        return new EngineerV3Adapter();
    }
}
