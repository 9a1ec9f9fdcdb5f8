package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Adding a lost friend back by their WeChat ID, as a paid recovery order: the friend's WeChat ID
 * is required, and goes in the order's WeChat field.
 */
public class WxIDAddFriendActivity extends PayWxOrderActivity {

    public static Bundle getBundle(int recoverType) {
        return createArguments(recoverType, "", null);
    }

    @Override
    public void initEventAndData() {
        super.initEventAndData();
        wxEdit.setHint("请输入好友的微信号");
    }

    @Override
    public boolean checkForm() {
        if (TextUtils.isEmpty(wxEdit.getText())) {
            showToast("请输入好友的微信号");
            return false;
        }
        return super.checkForm();
    }
}
