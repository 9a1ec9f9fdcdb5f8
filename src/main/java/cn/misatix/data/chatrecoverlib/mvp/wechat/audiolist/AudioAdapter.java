/*
 * Binds AudioBean items into item_audio rows showing file size, file name and id, with a checkbox
 * whose state is written straight back to the bean. Clicks on tv_chang_name are registered as
 * child clicks. getSelectedItems then reads the selection from the beans, not from the views.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {
    public AudioAdapter() {
        super(R.layout.item_audio);
        addChildClickViewIds(R.id.tv_chang_name);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AudioBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_fileIcon);
        helper.setText(R.id.tv_file_info1, ConvertUtils.byte2FitMemorySize(item.getFile().length()));
        helper.setText(R.id.tv_file_name, item.getFile().getName());
        helper.setText(R.id.tv_file_id, item.getId());

        CheckBox ckSelect = helper.getView(R.id.ck_select);

        // The listener is removed before setChecked, so restoring a recycled row's checkbox does
        // not fire the previous item's listener and change that item's selection.
        ckSelect.setOnCheckedChangeListener(null);
        ckSelect.setChecked(item.isSelected());
        ckSelect.setOnCheckedChangeListener((buttonView, isChecked) -> onItemCheckChanged(item, buttonView, isChecked));
    }

    public static void onItemCheckChanged(AudioBean item, CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
    }

    public List<AudioBean> getSelectedItems() {
        List<AudioBean> selectedItems = new ArrayList<>();
        // Null entries are skipped, and the result is a new list in adapter order.
        for (AudioBean audio : getData()) {
            if (audio != null && audio.isSelected()) {
                selectedItems.add(audio);
            }
        }
        return selectedItems;
    }
}
