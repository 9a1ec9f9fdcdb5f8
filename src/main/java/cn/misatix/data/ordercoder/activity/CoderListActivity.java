package cn.misatix.data.ordercoder.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import cn.misatix.data.chatrecoverlib.mvp.makeorder.EngineerV2Adapter;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListActivity;
import cn.misatix.data.http.core.bean.order.EngineerBean;

/**
 * The engineer list the home page opens for photo, file, video and disk recovery: what the user
 * wants recovered (the home page's labels) goes in the order's remark, and the type is the
 * order's recovery type.
 */
public class CoderListActivity extends WxCoderListActivity {

    public static final String KEY_RECOVER_LIST = "key_recover_list";

    public static Bundle getBundle(List<String> recoverList) {
        return getBundleWithType(recoverList, 0);
    }

    public static Bundle getBundleWithType(List<String> recoverList, int type) {
        Bundle args = createArguments("", type, null);
        args.putStringArrayList(KEY_RECOVER_LIST, new ArrayList<>(recoverList));
        return args;
    }

    @Override
    public void getBundleData() {
        super.getBundleData();
        List<String> recoverList = getIntent().getStringArrayListExtra(KEY_RECOVER_LIST);
        if (recoverList != null && !recoverList.isEmpty()) {
            remark = TextUtils.join("、", recoverList) + "；";
        }
    }

    @Override
    public BaseQuickAdapter<EngineerBean, BaseViewHolder> createEngineerAdapter() {
        return new EngineerV2Adapter();
    }
}
