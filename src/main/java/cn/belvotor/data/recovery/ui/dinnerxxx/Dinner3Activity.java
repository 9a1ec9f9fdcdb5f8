/*
 * Shows the activity_dinner_3 layout and nothing else; the data, toolbar and injection hooks are
 * all left empty.
 */
package cn.belvotor.data.recovery.ui.dinnerxxx;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

public class Dinner3Activity extends BaseActivity {
    @Override
    public int getLayoutId() {
       return R.layout.activity_dinner_3;
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {

    }
}
