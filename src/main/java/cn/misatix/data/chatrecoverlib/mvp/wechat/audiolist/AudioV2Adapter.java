/*
 * List adapter for audio recordings. Each row shows a name, the duration, the modification time, a
 * play bar sized by duration and a selection checkbox. inEditMode decides which time view and
 * which action views are visible. The selection is stored on each AudioItem, and getSelectedItems
 * collects it.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bean.AudioItem;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import listener.AudioSelectListener;

import util.TimeUtil;

/**
 * Binds AudioItem rows. Every row action is forwarded to callback, and ignored while no callback
 * is set.
 */
public class AudioV2Adapter extends BaseQuickAdapter<AudioItem, BaseViewHolder> {

    /**
     * Read on each bind; setEditMode does not refresh any row, so callers must rebind for the
     * change to appear.
     */
    public boolean inEditMode;

    public AudioSelectListener callback;

    public AudioV2Adapter() {
        super(R.layout.item_audio_list_v2);
        // Registers the three action ids with the base adapter's child-click handling; convert
        // also sets its own listeners on the same views.
        addChildClickViewIds(R.id.tv_chang_name, R.id.tv_only_watch, R.id.tv_share);
    }

    public void setCallback(AudioSelectListener callback) {
        this.callback = callback;
    }

    public void setEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AudioItem item) {
        // Falls back to the file name when the title is null or empty.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(item.getTitle()) ? item.getFileName() : item.getTitle());
        // Appends a double-quote mark, so a duration of 12 shows as 12".
        holder.setText(R.id.tv_duration, item.getDuration() + "\"");
        holder.setText(R.id.tv_time, TimeUtil.formatDate(item.getLastModified(), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_time1, TimeUtil.formatDate(item.getLastModified(), "yyyy-MM-dd HH:mm:ss"));
        setPlayLayoutWidth(holder.getView(R.id.ll_play), (int) item.getDuration());

        CheckBox checkBox = holder.getView(R.id.ck_item);
        // Clears the listener before setChecked, so binding a recycled row does not fire the
        // previous item's listener and change that item's selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the selection on the item, so rebinding and getSelectedItems both see it.
                item.setSelected(isChecked);
                if (null != callback) {
                    callback.onCheckedChanged(item, isChecked, checkBox);
                }
            }
        });

        holder.getView(R.id.tv_chang_name).setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_chang_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onRenameClick(item);
                }
            }
        });

        TextView onlyWatch = holder.getView(R.id.tv_only_watch);
        onlyWatch.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        // Both time views hold the same text; edit mode only chooses which one is shown.
        holder.getView(R.id.tv_time).setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_time1).setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        onlyWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onUserClick(item);
                }
            }
        });

        holder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onShareClick(item);
                }
            }
        });

        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onItemClick(item);
                }
            }
        });
        // The free tag shows only for free items, and only when neither account flag makes every
        // recovery free.
        holder.getView(R.id.tv_free).setVisibility(!item.isFree() || SimplifyUtil.checkIsGoh() || SimplifyUtil.isAdRecoverAllFree() ? View.GONE : View.VISIBLE);
    }

    public final void setPlayLayoutWidth(View view, int duration) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The width in dp starts at 70 and grows by 2 per duration unit, capped at 200: 10
            // gives 90, while 70 gives 210 and is cut to 200.
            int width = (int) (duration * 2 + 70);
            float maxWidth = 200;
            params.width = SizeUtils.dp2px(width < maxWidth ? width : maxWidth);
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<AudioItem> getSelectedItems() {
        // Returns a new list in data order and skips null entries.
        List<AudioItem> list = new ArrayList<>();
        List<AudioItem> dataList = getData();
        for (AudioItem item : dataList) {
            if (null != item && item.isSelected()) {
                list.add(item);
            }
        }
        return list;
    }
}
