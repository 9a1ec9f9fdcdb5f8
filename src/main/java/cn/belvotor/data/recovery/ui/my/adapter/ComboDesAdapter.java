/*
 * Binds each describe-array entry of a goods listing into an item_vip_privilege row, showing its
 * title and loading its icon from a URL through Glide.
 */
package cn.belvotor.data.recovery.ui.my.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ComboDesAdapter extends BaseQuickAdapter<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean, BaseViewHolder> {

    public ComboDesAdapter(@Nullable List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> data) {
        super(R.layout.item_vip_privilege, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_name, item.getTitle());
        // Glide loads the image asynchronously against the adapter's context, so the icon appears
        // after binding has returned; the cast relies on iv_icon being an ImageView in the row
        // layout.
        Glide.with(getContext()).load(item.getIcon_url())
                .into((ImageView) helper.getView(R.id.iv_icon));
    }
}
