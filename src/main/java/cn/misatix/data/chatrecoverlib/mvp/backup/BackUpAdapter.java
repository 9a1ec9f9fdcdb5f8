package cn.misatix.data.chatrecoverlib.mvp.backup;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** The backups found on the phone: each one's folder name (its time) and size. */
public class BackUpAdapter extends BaseQuickAdapter<BackUpFileBean, BaseViewHolder> {

    public BackUpAdapter() {
        super(R.layout.item_backup_file);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BackUpFileBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_size, item.getSize());
    }
}
