/*
 * Shows each checked path as a list row, relative to external storage.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Environment;

import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class CheckAnimAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CheckAnimAdapter() {
        super(R.layout.item_check_recover);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        // Every occurrence of the storage root plus a separator is removed, so "<root>/a/b.db" is
        // shown as "a/b.db"; a path outside the root is shown unchanged.
        String path = item.replace(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator, "");
        helper.setText(R.id.tv_path, path);
    }
}
