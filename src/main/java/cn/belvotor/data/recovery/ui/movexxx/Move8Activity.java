/*
 * Empty screen that only inflates activity_move_8; its init, toolbar and inject hooks do nothing.
 */
package cn.belvotor.data.recovery.ui.movexxx;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

public class Move8Activity extends BaseActivity {

    @Override
    public void initEventAndData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_8;
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void inject() {
    }
}
