/*
 * Shows a static backup guide with step buttons. Step 1 and Start open BackUpStep2Activity, step 2
 * jumps straight to ReadDbFileActivity, and the back button closes this screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;

import presenter.BasePresenter;

import util.ImmersiveUtil;

public class BackUpStep1Activity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_step_1;
    }

    @Override
    public void initToolbar() {
        ImmersiveUtil.setImmersive(this);
        changStatusDark(false);
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_step1).setOnClickListener(this);
        findViewById(R.id.tv_step2).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void inject() {
        // A plain BasePresenter fills the base class's presenter slot, since this screen loads no
        // data.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_step1 || id == R.id.tv_start) {
            startActivity(BackUpStep2Activity.class);
        } else if (id == R.id.tv_step2) {
            startActivity(ReadDbFileActivity.class);
        }
    }
}
