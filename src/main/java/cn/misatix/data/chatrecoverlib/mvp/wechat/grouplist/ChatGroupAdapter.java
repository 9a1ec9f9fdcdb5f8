/*
 * Binds the group chat rows: name, last message time and text, avatar, and a checkbox that shows
 * only when selection is on. Entries that CommonHelper reports as deleted get red name and message
 * text. Selection lives on the beans themselves, so getSelectedGroups reads it back from the data,
 * and setSelectable redraws every row to show or hide the boxes.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import helper.CommonHelper;
import helper.SelectionListener;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupAdapter extends BaseQuickAdapter<ChatGroupBean, BaseViewHolder> {
    public boolean selectable = false;
    public SelectionListener selectionListener;

    public ChatGroupAdapter() {
        super(R.layout.item_group);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatGroupBean item) {
        item.toString();
        helper.setText(R.id.tv_name, item.getGroupName());
        // The name is red (#EE0B0B) when the talker type and id count as deleted, otherwise dark
        // (#222222).
        helper.setTextColor(R.id.tv_name, Color.parseColor(CommonHelper.isDeleted(item.getTalkerType(), item.getGropid()) ? "#EE0B0B" : "#222222"));
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getTime()));
        helper.setText(R.id.tv_msg, item.getContent());
        helper.setTextColor(R.id.tv_msg, Color.parseColor(CommonHelper.isDeleted(item.getTalkerType(), item.getGropid()) ? "#EE0B0B" : "#222222"));
        ImageView imageView = helper.getView(R.id.iv_header);
        new StringBuilder().append("headurl:").append(item.getHeadurl());
        // Glide shows the default WeChat avatar while loading or if no URL is given, and crops the
        // image to a circle.
        Glide.with(imageView.getContext()).load(item.getHeadurl()).placeholder(R.mipmap.ic_wx_header).circleCrop().into(imageView);
        CheckBox checkBox = helper.getView(R.id.ck_select);
        checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The old listener is removed before setting the state so that rebinding a recycled row
        // does not fire the previous row's listener and change another bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onCheckChanged(item, helper, checkBox, buttonView, isChecked));
        imageView.setOnClickListener(ChatGroupAdapter::onAvatarClick);
    }

    /**
     * Stores the new state on the bean, hides the keyboard (the row's context must be a
     * BaseActivity), then passes the row's adapter position to the listener, if one is set.
     */
    private void onCheckChanged(ChatGroupBean item, BaseViewHolder helper, CheckBox checkBox, CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
        ((BaseActivity) helper.itemView.getContext()).hideSoftInput(checkBox);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(helper.getAdapterPosition());
        }
    }

    // Avatar clicks are consumed without any action
    public static void onAvatarClick(View v) {
    }

    /**
     * Builds a new list on each call, skipping null entries; it is empty when nothing is checked.
     */
    public List<ChatGroupBean> getSelectedGroups() {
        List<ChatGroupBean> groups = new ArrayList<>();
        for (ChatGroupBean item : getData()) {
            if (item != null && item.isSelected()) {
                groups.add(item);
            }
        }
        return groups;
    }

    /**
     * A full data refresh rebinds every row so checkbox visibility follows the new flag.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
