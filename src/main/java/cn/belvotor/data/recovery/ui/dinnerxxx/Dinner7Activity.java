/*
 * Shows the activity_dinner_7 layout and starts a task configured through TaskBuilder as soon as
 * the screen initializes.
 */
package cn.belvotor.data.recovery.ui.dinnerxxx;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import on.TaskBuilder;

public class Dinner7Activity extends BaseActivity {
    @Override
    public void initEventAndData() {
        // The task is built from the application context, so it holds no reference to this
        // activity. No listener, callback or tag is given, so nothing reports back here.
        TaskBuilder.create(getApplicationContext())
                .listener(null)
                .size(100)
                .delay(0, 0.2f)
                .count(100)
                .offset(1, 0.3f)
                .enabled(true)
                .callback(null)
                .tag(null)
                .start();
    }

    @Override
    public int getLayoutId() {
       return R.layout.activity_dinner_7;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {

    }
}
