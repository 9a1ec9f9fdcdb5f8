/*
 * Binds RecoveryOrderBean rows into item_wx_order for a list built on BaseQuickAdapter. Each row
 * holds a SlideLayout, and the slide events from every row go to the one shared slideManager. The
 * evaluate, contact-service, copy and delete views are registered as child-click targets so the
 * hosting screen receives their clicks. convert fills the text fields from the bean and reads the
 * service switch and title from SPCommonUtil.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import slide.SlideManager;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.view.SlideLayout;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxOrderAdapter extends BaseQuickAdapter<RecoveryOrderBean, BaseViewHolder> {
    /**
     * One manager serves all rows; each row's listener reports slide start and open state to it.
     */
    public final SlideManager slideManager;

    public WxOrderAdapter() {
        super(R.layout.item_wx_order);
        this.slideManager = new SlideManager();
        // BaseQuickAdapter delivers child clicks only for the view ids registered here.
        addChildClickViewIds(R.id.tv_evaluate,
                R.id.ll_contact_service,
                R.id.tv_copy,
                R.id.iv_del);
    }

    /**
     * The row at position must currently be bound on screen. getViewByPosition returns null
     * otherwise, and close() would then throw.
     */
    public void closeSlideAt(int position) {
        SlideLayout slideLayout = (SlideLayout) getViewByPosition(position, R.id.sl_slide);
        slideLayout.close();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RecoveryOrderBean recoveryOrderBean) {

        holder.setText(R.id.tv_name, recoveryOrderBean.getOrder_goods_name());

        SlideLayout slideLayout = holder.getView(R.id.sl_slide);
        // Rows are recycled, so a view last bound to another order may still be slid open; it is
        // reset before being reused.
        slideLayout.reset(false, false);

        // A new listener replaces the previous one on every bind, so the recycled view reports to
        // the current bind.
        slideLayout.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
            @Override
            public boolean onSlideStart(SlideLayout slideView) {
                slideManager.onSlideStart(slideView);
                return false;
            }

            @Override
            public void onStateChanged(SlideLayout slideView, boolean isOpen) {
                slideManager.onStateChanged(slideView, isOpen);
            }
        });

        ImageView header = holder.getView(R.id.iv_header);
        // Types 3, 16, 18, 25 and 31 get the wx_msg icon, types 14, 15, 17 and 32 get the qq icon,
        // and any other value gets the wx_friend icon.
        switch (recoveryOrderBean.getRecover_type()) {
            case 3:
                header.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 14:
                header.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 15:
                header.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 16:
                header.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 17:
                header.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 18:
                header.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 25:
                header.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 31:
                header.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 32:
                header.setImageResource(R.mipmap.ic_from_qq);
                break;
            default:
                header.setImageResource(R.mipmap.ic_from_wx_friend);
                break;
        }
        holder.setText(R.id.tv_no, "订单号：" + recoveryOrderBean.getSn());

        // The creation time is multiplied by 1000L to get milliseconds. The long literal keeps the
        // product from overflowing an int; for example, 3,000,000 × 1000 is 3,000,000,000, which
        // is above the int maximum of 2,147,483,647.
        holder.setText(R.id.tv_time, "预约时间：" + DateUtil.switchFomatTime(recoveryOrderBean.getCreate_time() * 1000L));
        // Order type 3 shows "免费" (free) in place of the amount.
        holder.setText(R.id.tv_price, recoveryOrderBean.getOrder_type() == 3 ? "免费" : "￥" + recoveryOrderBean.getOrder_money());

        TextView evaluate = holder.getView(R.id.tv_evaluate);
        LinearLayout linearLayout = holder.getView(R.id.ll_contact_service);
        // Both views are hidden first because a recycled row keeps the visibility from the order
        // it last showed.
        evaluate.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        // The contact row appears only when the "order_service_on" preference is true; it defaults
        // to false, so the row stays hidden when the key is unset.
        linearLayout.setVisibility(SPCommonUtil.get("order_service_on", false) ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_status, recoveryOrderBean.getStatus_user_txt());
        // Only admin status 12 or 13 shows the evaluate button; every other status keeps it hidden
        // from the reset above.
        if (recoveryOrderBean.getStatus_admin() == 12 || recoveryOrderBean.getStatus_admin() == 13) {
            evaluate.setVisibility(View.VISIBLE);
        }
        // The title falls back to an empty string when the "order_service_title" preference is
        // unset.
        holder.setText(R.id.tv_service_name, SPCommonUtil.get("order_service_title", ""));
    }
}
