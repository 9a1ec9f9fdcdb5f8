/*
 * Binds each scene title string to the title text of an item_recover_scene_v4 row.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverSceneV4Adapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public RecoverSceneV4Adapter() {
        super(R.layout.item_recover_scene_v4);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, item);
    }
}
