/*
 * Shows a list of image strings, each loaded by Glide into the row's ImageView, with the request
 * scoped to the adapter's context rather than to the view.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FreeImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FreeImgAdapter(){
        super(R.layout.item_free_wx_img);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        Glide.with(getContext())
                .load(item)
                .into(imageView);
    }
}
