/*
 * Binds goods-price entries to item_wx_order_good_3 rows and adds a per-row header image to the
 * fields the other goods adapters show. The first row's image depends on headerType, which the
 * caller sets through setHeaderType, and every later row gets one fixed image. priceVisible shows
 * or hides the current price, unit and old price together. Both fields are read only during
 * binding, so changing them affects rows bound afterwards.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxOrderGoodV4Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public boolean priceVisible = true; // 是否显示套餐价格
    /**
     * Holds the value passed to setHeaderType, compared against fixed values only when binding the
     * first row. The default of 0 matches none of them.
     */
    public int headerType;

    public WxOrderGoodV4Adapter() {
        super(R.layout.item_wx_order_good_3);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        item.toString();
        ImageView mIvHeader = helper.getView(R.id.iv_header);
        // getItemPosition gives the item's index in the data list, so only the first entry gets
        // the type-dependent image. For example, headerType 15 gives ic_qq_v3, while 0 falls
        // through to ic_wx_v3.
        if (getItemPosition(item) == 0) {
            // these header types show the QQ header image
            if (headerType == 14
                    || headerType == 15
                    || headerType == 17
                    || headerType == 23
                    || headerType == 32) {
                mIvHeader.setImageResource(R.mipmap.ic_qq_v3);
            } else {
                mIvHeader.setImageResource(R.mipmap.ic_wx_v3);
            }
        } else {
            // Every row after the first shows the same image regardless of headerType.
            mIvHeader.setImageResource(R.mipmap.ic_jiaji_v5);
        }
        helper.setText(R.id.tv_combo, item.getGoods_name());
        helper.setText(R.id.tv_price, item.getGoods_true_price());

        bindPrice(item, helper);

        // Applied on each bind so a recycled row picks up the current priceVisible value.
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
     * As in the V2 adapter, the detail goes to tv_explain, the plain price is always struck
     * through, and the old price's visibility follows priceVisible.
     */
    public final void bindPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tvPrice = helper.getView(R.id.tv_old_price);
        helper.setText(R.id.tv_explain, item.getGoods_price_detail());
        tvPrice.setVisibility(priceVisible ? View.VISIBLE : View.GONE);
        tvPrice.setText(item.getGoods_price());
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.getPaint().setAntiAlias(true);
    }

    /**
     * Selected rows switch to the filled background, with white name, explanation and old price, a
     * fixed highlight color on the price and unit, and iv_good_s shown. Unselected rows restore
     * gray colors and hide iv_good_s. Each of these views is set in both branches, so recycled
     * rows carry no leftover styling.
     */
    public final void bindSelectState(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_good_v3);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_explain, getContext().getResources().getColor(R.color.white));

            helper.setTextColor(R.id.tv_price, Color.parseColor("#FEC900"));
            helper.setTextColor(R.id.tv_unit, Color.parseColor("#FEC900"));

            helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.white));
            helper.setVisible(R.id.iv_good_s, true);
        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_good_v3_n);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
            helper.setTextColor(R.id.tv_explain, getContext().getResources().getColor(R.color.text_gray_999999));

            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.text_gray_222222));
            helper.setTextColor(R.id.tv_unit, getContext().getResources().getColor(R.color.text_gray_222222));

            helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_999999));
            helper.setVisible(R.id.iv_good_s, false);
        }
    }

    public void setPriceVisible(boolean priceVisible) {
        this.priceVisible = priceVisible;
    }

    public boolean getPriceVisible() {
        return priceVisible;
    }

    public void setHeaderType(int fileType) {
        headerType = fileType;
    }

    public int getHeaderType() {
        return headerType;
    }
}
