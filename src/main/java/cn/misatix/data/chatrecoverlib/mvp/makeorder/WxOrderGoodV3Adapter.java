/*
 * Binds goods-price entries to the same item_wx_order_good layout as WxOrderGoodAdapter, differing
 * only in how prices are shown. The detail text goes to its own tv_goods_detail view, and
 * strike-through depends on the price text itself. The name, current price, marketing label badge
 * and selection styling are bound the same way as there.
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

public class WxOrderGoodV3Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public WxOrderGoodV3Adapter() {
        super(R.layout.item_wx_order_good);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        helper.setText(R.id.tv_combo, item.getGoods_name());
        helper.setText(R.id.tv_price, item.getGoods_true_price());

        bindOldPrice(item, helper);
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title, item.getGoods_marketing_label());
        }

        bindSelectState(item, helper);
    }

    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tvPrice = helper.getView(R.id.tv_old_price);
        TextView tvGoodDetail = helper.getView(R.id.tv_goods_detail);
        tvGoodDetail.setVisibility(View.VISIBLE);
        tvGoodDetail.setText(item.getGoods_price_detail());
        tvPrice.setText(item.getGoods_price());
        // Strike-through is applied only when the price text contains the literal 原价. For example,
        // "原价99" is crossed out, while "99" has its flags reset to 0, which also clears a strike
        // left on a recycled row.
        if (item.getGoods_price().contains("原价")) {
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvPrice.getPaint().setFlags(0);
        }
        // This sits after both branches because setFlags replaced every flag, anti-aliasing
        // included.
        tvPrice.getPaint().setAntiAlias(true);
    }

    /**
     * Selected rows get the highlighted background, a visible iv_selec and a fixed name color;
     * unselected rows revert all three.
     */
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
