/*
 * Shows the activity_dinner_5 layout and covers its rv_skeleton list with a skeleton placeholder
 * as soon as the screen initializes.
 */
package cn.belvotor.data.recovery.ui.dinnerxxx;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.business.base.base.BaseActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;

public class Dinner5Activity extends BaseActivity {
    @Override
    public void initEventAndData() {
        // The cast requires rv_skeleton to be a RecyclerView. The same layout serves as each
        // placeholder item, and no adapter is supplied.
        Skeleton.bind((RecyclerView) findViewById(R.id.rv_skeleton))
                .adapter(null)
                .load(R.layout.activity_dinner_5)
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dinner_5;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {

    }
}
