package cn.misatix.data.chatrecoverlib.mvp.backup;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Binds explanation strings to rows of item_recover_explain_v4. Each row's title is a number taken
 * from the row's own adapter position.
 */
public class RecoverExplainV4Adapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public String[] titles = {
            "成功率",
            "越早恢\n复越好",
            "一对一\n服务"
    };

    public RecoverExplainV4Adapter() {
        super(R.layout.item_recover_explain_v4);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_des, item);
        // The number is the raw adapter position followed by a dot, so a row at adapter position 0
        // shows "0." and one at position 2 shows "2.".
        holder.setText(R.id.tv_title, holder.getAdapterPosition() + ".");
    }
}
