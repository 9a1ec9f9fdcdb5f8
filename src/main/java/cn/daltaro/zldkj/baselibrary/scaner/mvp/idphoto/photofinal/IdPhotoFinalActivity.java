/*
 * Closing page of the ID-photo flow: it sets the bar title, and either the back arrow or the
 * tv_back button finishes it; it loads nothing and starts no other screen.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.photofinal;

import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.daltaro.zldkj.baselibrary.scaner.R;

/**
 * The last ID-photo page: the photos are in the album.
 */
public class IdPhotoFinalActivity extends AbstractSimpleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_photo_final;
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("保存成功");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }
}
