/*
 * Renders the price options of a goods listing as selectable combo cards. convert fills in the
 * name, the current price and the optional marketing label, then hands off to bindOldPrice for the
 * secondary price text and to bindSelectionStyle for background and text colours. Those two are
 * keyed on the item's price-detail field and selection flag. Because rows are recycled, every
 * branch sets its view state explicitly rather than relying on what the layout inflated.
 */
package cn.belvotor.data.recovery.ui.my.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belvotor.data.recovery.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ComboVIPAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {


    public ComboVIPAdapter(@Nullable List<GoodListBean.GoodsPriceArrayBean> data) {
        super(R.layout.item_vip_combo, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        helper.setText(R.id.tv_combo, item.getGoods_name());
        helper.setText(R.id.tv_price, item.getGoods_true_price());
        bindOldPrice(item, helper);
        // An empty or null label hides the whole hot-badge container instead of showing an empty
        // badge; the VISIBLE branch is needed to undo GONE left on a recycled row.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }

        bindSelectionStyle(item, helper);
    }

    /**
     * Chooses the secondary price text. A price-detail string wins and is shown without
     * strike-through; otherwise the plain goods price is shown struck through; with neither, the
     * text is cleared so a recycled row shows nothing stale.
     */
    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
            tvOldPrice.setText(item.getGoods_price_detail());
            // Clearing only the strike-through bit keeps the other paint flags, and removes a
            // strike that a recycled row may still carry from the goods-price branch.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (!TextUtils.isEmpty(item.getGoods_price())) {
            tvOldPrice.setText(item.getGoods_price());
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.getPaint().setAntiAlias(true);
        } else {
            tvOldPrice.setText("");
        }
    }

    /**
     * Selected cards get the shape_bg_comb_s background and combo_text colours, and unselected
     * cards get shape_bg_comb_n and text_gray_222222. In both states the old price is red when a
     * price detail exists, matching the branch bindOldPrice takes, and gray otherwise.
     */
    public final void bindSelectionStyle(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_s);
            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.combo_text));
            helper.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.combo_text));
            if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
                helper.setTextColor(R.id.tv_old_price, Color.parseColor("#ff0000"));
            } else {
                helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_333333));
            }
        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_n);
            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.text_gray_222222));
            helper.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.text_gray_222222));
            if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
                helper.setTextColor(R.id.tv_old_price, Color.parseColor("#ff0000"));
            } else {
                helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_333333));
            }
        }
    }
}
