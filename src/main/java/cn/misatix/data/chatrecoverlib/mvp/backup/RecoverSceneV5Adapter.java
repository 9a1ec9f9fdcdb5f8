/*
 * Binds scene titles to rows whose background drawable and title color repeat through four entries
 * by row position. The last two entries of each array are identical.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.graphics.Color;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverSceneV5Adapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public int[] backgrounds = {
            R.drawable.bg_item_sence1,
            R.drawable.bg_item_sence2,
            R.drawable.bg_item_sence3,
            R.drawable.bg_item_sence3
    };

    /**
     * These are hex strings parsed at bind time with Color.parseColor, so each entry must stay in
     * a format that method accepts.
     */
    public String[] textColors = {
            "#FF5D00",
            "#09BB9F",
            "#014FD7",
            "#014FD7"
    };

    public RecoverSceneV5Adapter() {
        super(R.layout.item_recover_scene_v5);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, item);
        // Background and color both use the adapter position modulo 4. For example, position 5
        // gives 5 % 4 = 1, which is bg_item_sence2 with #09BB9F, and positions 2 and 3 look the
        // same.
        holder.setBackgroundResource(R.id.ll_item, backgrounds[holder.getAdapterPosition() % 4]);
        holder.setTextColor(R.id.tv_title, Color.parseColor(textColors[holder.getAdapterPosition() % 4]));
    }
}
