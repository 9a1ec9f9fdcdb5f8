/*
 * Shows the second backup guide step. One button copies a fixed support web address to the
 * clipboard, Start opens ReadDbFileActivity, and the back button closes this screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;

import presenter.BasePresenter;

import util.ImmersiveUtil;

public class BackUpStep2Activity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_step_2;
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(false);
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_step_1).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void inject() {
        // A plain BasePresenter fills the base class's presenter slot, since this screen has no
        // presenter logic of its own.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.iv_step_1) {
            // The text goes in as the primary clip with an empty label, replacing whatever the
            // clipboard held, and a toast confirms the copy.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("", "https://consumer.huawei.com/cn/support/hisuite/"));
            showToast("复制到粘贴板成功");
        } else if (id == R.id.tv_start) {
            startActivity(ReadDbFileActivity.class);
        }
    }

}
