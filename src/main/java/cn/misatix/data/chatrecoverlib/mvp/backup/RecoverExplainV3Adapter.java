package cn.misatix.data.chatrecoverlib.mvp.backup;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Binds explanation strings to rows whose title repeats through three fixed labels by row
 * position. The labels mean success rate, "the earlier the recovery the better" and one-to-one
 * service.
 */
public class RecoverExplainV3Adapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public String[] titles = {
            "成功率",
            "越早恢\n复越好",
            "一对一\n服务"
    };

    public RecoverExplainV3Adapter() {
        super(R.layout.item_recover_explain_v3);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_des, item);
        // The title index is the adapter position modulo 3. For example, position 5 gives 5 % 3 =
        // 2, which is the one-to-one service label whose embedded newline splits it over two
        // lines.
        holder.setText(R.id.tv_title, titles[holder.getAdapterPosition() % 3]);
    }
}
