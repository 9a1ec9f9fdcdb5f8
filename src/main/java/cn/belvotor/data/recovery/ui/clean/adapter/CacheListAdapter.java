/*
 * Renders each CacheItem into an item_list_view row. The row shows an icon loaded from the item's
 * path, the item's name and its size in readable units, and the is_clean marker is always hidden.
 */
package cn.belvotor.data.recovery.ui.clean.adapter;

import android.text.format.Formatter;
import android.widget.ImageView;

import cn.belvotor.data.recovery.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import o0.CacheItem;

public class CacheListAdapter extends BaseQuickAdapter<CacheItem, BaseViewHolder> {

    public CacheListAdapter() {
        super(R.layout.item_list_view);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CacheItem item) {

        ImageView imageView = holder.getView(R.id.icon);

        // Passing the row view to Glide ties the image request to that view's lifecycle.
        Glide.with(holder.itemView).load(item.getPath()).into(imageView);
        holder.setText(R.id.name, item.getName());

        // The byte count is formatted with the adapter's context, so units follow the device
        // locale.
        holder.setText(R.id.memory, Formatter.formatFileSize(getContext(), item.getSize()));

        holder.setVisible(R.id.is_clean, false);
    }
}
