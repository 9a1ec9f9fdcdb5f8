/*
 * Result screen with two exits: the top-left back icon just closes it, while the back-home button
 * opens the home screen through AppConfig.goHome and then closes this one.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.view.View;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;

import presenter.BasePresenter;
import config.AppConfig;

public class FreeOrderResultActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sucess;
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
    }

    /**
     * Creates a bare BasePresenter only when none is set yet, so repeated inject calls keep the
     * same instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.tv_back_home) {
            // Home is opened first and this screen finished afterwards, so it is not left on the
            // back stack.
            AppConfig.goHome(this, 1);
            finish();
        }
    }
}
