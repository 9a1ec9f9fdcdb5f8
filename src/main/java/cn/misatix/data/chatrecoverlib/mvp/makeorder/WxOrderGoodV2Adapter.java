/*
 * Binds goods-price entries to item_wx_order_good_2 rows, as the other goods adapters do, but with
 * a priceVisible switch. The switch hides the current price, its unit and the old price together.
 * The flag is read only during binding, so rows already on screen change only when they are bound
 * again after setPriceVisible.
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

public class WxOrderGoodV2Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public boolean priceVisible = true; // 是否显示套餐价格

    public WxOrderGoodV2Adapter() {
        super(R.layout.item_wx_order_good_2);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        item.toString();
        helper.setText(R.id.tv_combo, item.getGoods_name());
        helper.setText(R.id.tv_price, item.getGoods_true_price());

        bindOldPrice(item, helper);
        // Visibility is reapplied on every bind because recycled rows keep whatever the previous
        // item set.
        helper.setVisible(R.id.tv_price, priceVisible);
        helper.setVisible(R.id.tv_unit, priceVisible);

        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }

        bindSelectState(item, helper);
    }

    /**
     * There is no fallback between the two texts: the detail always goes to tv_explain, and the
     * plain price is always placed in tv_old_price and struck through, even when it is empty.
     */
    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tvPrice = helper.getView(R.id.tv_old_price);
        helper.setText(R.id.tv_explain, item.getGoods_price_detail());
        tvPrice.setVisibility(priceVisible ? View.VISIBLE : View.GONE);
        tvPrice.setText(item.getGoods_price());
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.getPaint().setAntiAlias(true);
    }

    /**
     * Selection swaps only the container background and the name color; iv_selec is not toggled
     * here as it is in the other goods adapters.
     */
    public final void bindSelectState(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            helper.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));
        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }

    public void setPriceVisible(boolean priceVisible) {
        this.priceVisible = priceVisible;
    }

    public boolean getPriceVisible() {
        return priceVisible;
    }
}
