package listener;

import android.widget.CheckBox;

import bean.AudioItem;

/**
 * What a voice row reports: its check box, a tap on the row, rename, share, and "只看他" (this
 * contact's voice files only).
 */
public interface AudioSelectListener {

    void onCheckedChanged(AudioItem item, boolean isChecked, CheckBox checkBox);

    void onItemClick(AudioItem item);

    void onRenameClick(AudioItem item);

    void onShareClick(AudioItem item);

    default void onUserClick(AudioItem item) {
    }

    default void onItemLongClick(AudioItem item) {
    }
}
