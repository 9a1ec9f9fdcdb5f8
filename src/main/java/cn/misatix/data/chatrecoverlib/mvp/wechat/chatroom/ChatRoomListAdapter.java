/*
 * Binds each ChatRoomBean to a contact row with its show name, a Glide-loaded avatar and a
 * checkbox that is shown only in batch mode. A checkbox change writes straight to the bean's
 * selected flag, then reports the row position to the SelectionListener. getSelectedRooms reads
 * those flags back from the adapter's current data.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import helper.SelectionListener;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表适配器
 */
public class ChatRoomListAdapter extends BaseQuickAdapter<ChatRoomBean, BaseViewHolder> {
    /**
     * Whether checkboxes are shown. setSelectable changes it and rebinds every row.
     */
    public boolean selectable = false;
    public SelectionListener selectListener;

    public ChatRoomListAdapter() {
        super(R.layout.item_contact);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChatRoomBean item) {
        item.toString();
        helper.setText(R.id.tv_name, item.getChatroom().getShowname());
        ImageView iv_header = helper.getView(R.id.iv_header);
        new StringBuilder().append("headurl:").append(item.getChatroom().getHeadurl());
        Glide.with(iv_header.getContext())
                .load(item.getChatroom().getHeadurl())
                .placeholder(R.mipmap.ic_wx_header)
                .circleCrop()
                .into(iv_header);
        CheckBox checkBox = helper.getView(R.id.ck_select);
        checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Clears the old listener before setChecked, so rebinding a recycled row does not fire the
        // previous item's listener and flip its flag.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            ((BaseActivity) helper.itemView.getContext()).hideSoftInput(checkBox);
            if (selectListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while the row is detached.
                selectListener.onSelectionChanged(helper.getAdapterPosition());
            }
        });
    }

    /**
     * 返回所有选中的项
     */
    public List<ChatRoomBean> getSelectedRooms() {
        List<ChatRoomBean> ret = new ArrayList<>();
        for (ChatRoomBean room : getData()) {
            // Skips null entries. The result is a new list, so callers can keep it after the data
            // changes.
            if (room != null && room.isSelected()) {
                ret.add(room);
            }
        }
        return ret;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Full rebind so every visible row shows or hides its checkbox.
        notifyDataSetChanged();
    }

    public void setOnSelectListener(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }
}
