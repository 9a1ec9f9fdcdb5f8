package cn.misatix.data.chatrecoverlib.mvp.backup;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Binds explanation strings to rows whose icon repeats through three images by row position.
 */
public class RecoverExplainV1Adapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public int[] icons = {
            R.mipmap.ic_item_explain_1,
            R.mipmap.ic_item_explain_2,
            R.mipmap.ic_item_explain_3
    };

    public RecoverExplainV1Adapter() {
        super(R.layout.item_recover_explain_v1);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // The icon index is the adapter position modulo 3. For example, position 4 gives 4 % 3 =
        // 1, which is ic_item_explain_2.
        holder.setImageResource(R.id.iv_icon, icons[holder.getAdapterPosition() % 3]);
        holder.setText(R.id.tv_des, item);
    }
}
