/*
 * Renders groups of audio items. Each row has a group checkbox, a title, an item count and a
 * nested RecyclerView backed by a new AudioV2Adapter in edit mode. Checking the group sets every
 * item's selected flag, reports each item to checkListener, and then refreshes the nested list.
 * getSelectedItems flattens the selected items of all groups, reading the flags on the items.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import listener.AudioSelectListener;
import bean.AudioItem;

public class AudioGroupAdapter extends BaseQuickAdapter<AudioGroupBean, BaseViewHolder> {

    public AudioSelectListener checkListener;

    public AudioGroupAdapter() {
        super(R.layout.item_audio_list_group);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AudioGroupBean item) {
        CheckBox ckTop = helper.getView(R.id.ck_top);
        TextView tvTitle = helper.getView(R.id.tv_top_title);
        TextView tvNum = helper.getView(R.id.tv_top_num);

        ckTop.setOnCheckedChangeListener(null);
        ckTop.setChecked(item.isSelected());

        // A new nested adapter is built on every bind, so the callback below reaches only adapters
        // bound after setCheckListener was called.
        AudioV2Adapter audioAdapter = new AudioV2Adapter();
        audioAdapter.setEditMode(true);
        audioAdapter.setNewInstance(item.getData());

        ckTop.setOnCheckedChangeListener(null);
        ckTop.setChecked(item.isSelected());
        ckTop.setOnCheckedChangeListener((buttonView, isChecked) -> onGroupCheckChanged(item, audioAdapter, buttonView, isChecked));

        tvTitle.setText(item.getTitle());
        // Shows the group size, e.g. a group with 3 items displays "共3条".
        tvNum.setText("共" + item.getData().size() + "条");
        RecyclerView recyclerView = helper.getView(R.id.rv_audio);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(audioAdapter);

        if (checkListener != null) {
            audioAdapter.setCallback(checkListener);
        }
    }

    private void onGroupCheckChanged(AudioGroupBean item, AudioV2Adapter audioAdapter, CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
        for (AudioItem audioItem : item.getData()) {
            audioItem.setSelected(isChecked);
            if (checkListener != null) {
                // indexOf finds the first equal item, so duplicate items in a group all map to
                // that first position.
                int index = item.getData().indexOf(audioItem);
                CheckBox check = (CheckBox) audioAdapter.getViewByPosition(index, R.id.ck_item);
                checkListener.onCheckedChanged(audioItem, isChecked, check);
            }
        }
        // Refreshes all nested rows so their checkboxes match the new flags, including rows whose
        // views were not looked up above.
        audioAdapter.notifyDataSetChanged();
    }

    public List<AudioItem> getSelectedItems() {
        List<AudioItem> selectedItems = new ArrayList<>();
        for (AudioGroupBean group : getData()) {
            for (AudioItem item : group.getData()) {
                if (item.isSelected()) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    public void setCheckListener(AudioSelectListener checkListener) {
        this.checkListener = checkListener;
    }
}
