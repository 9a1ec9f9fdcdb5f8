/*
 * Binds each goods-price entry to an item_wx_order_good row. Each row shows the name and current
 * price as text, a secondary price line chosen by bindOldPrice, an optional marketing label, and
 * selected or unselected styling. Every branch sets the views it touches both ways. This matters
 * because RecyclerView reuses rows, and a value left by a previous item would otherwise still
 * show.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxOrderGoodAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public WxOrderGoodAdapter() {
        super(R.layout.item_wx_order_good);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        helper.setText(R.id.tv_combo, item.getGoods_name());
        helper.setText(R.id.tv_price, item.getGoods_true_price());

        bindOldPrice(item, helper);
        // A null or empty label hides the hot badge container; otherwise the label text is shown
        // inside it.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }

        bindSelectState(item, helper);
    }

    /**
     * The price detail wins over the plain price. With a detail, the text is shown without
     * strike-through; with only a price, it is struck through; with neither, the text is cleared.
     * For example, an empty detail and a price of "99" shows 99 crossed out.
     */
    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tvPrice = helper.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
            tvPrice.setText(item.getGoods_price_detail());
            // Clear only the strike-through flag left over from a recycled row.
            tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (!TextUtils.isEmpty(item.getGoods_price())) {
            tvPrice.setText(item.getGoods_price());
            // setFlags replaces all paint flags with strike-through alone, which is why
            // anti-aliasing is turned back on right after.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.getPaint().setAntiAlias(true);
        } else {
            tvPrice.setText("");
        }
    }

    public final void bindSelectState(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            helper.getView(R.id.iv_selec).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));

        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            helper.getView(R.id.iv_selec).setVisibility(View.GONE);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }

}
