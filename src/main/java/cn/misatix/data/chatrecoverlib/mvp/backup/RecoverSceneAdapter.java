package cn.misatix.data.chatrecoverlib.mvp.backup;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Binds scene titles to rows whose background shape and icon repeat through four pairs by row
 * position.
 */
public class RecoverSceneAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public int[] backgrounds = {
            R.drawable.shape_recover_scene_1,
            R.drawable.shape_recover_scene_2,
            R.drawable.shape_recover_scene_3,
            R.drawable.shape_recover_scene_4
    };

    public int[] icons = {
            R.mipmap.ic_item_cj_1,
            R.mipmap.ic_item_cj_2,
            R.mipmap.ic_item_cj_3,
            R.mipmap.ic_item_cj_4
    };

    public RecoverSceneAdapter() {
        super(R.layout.item_recover_scene);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // Both arrays use the adapter position modulo 4, so background and icon always move
        // together. For example, position 6 gives 6 % 4 = 2, which is shape_recover_scene_3 with
        // ic_item_cj_3.
        holder.setBackgroundResource(R.id.ll_item, backgrounds[holder.getAdapterPosition() % 4]);
        holder.setImageResource(R.id.iv_icon, icons[holder.getAdapterPosition() % 4]);
        holder.setText(R.id.tv_title, item);
    }
}
