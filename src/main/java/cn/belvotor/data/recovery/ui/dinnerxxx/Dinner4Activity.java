/*
 * Shows the activity_dinner_4 layout and asks the Preloader singleton to preload once the screen
 * initializes. No toolbar setup is done and no presenter is injected.
 */
package cn.belvotor.data.recovery.ui.dinnerxxx;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import dj.Preloader;

public class Dinner4Activity extends BaseActivity {
    @Override
    public void initEventAndData() {
        Preloader.getInstance().preload();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dinner_4;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {

    }
}
