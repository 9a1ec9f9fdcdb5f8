/*
 * Fills one engineer row of the item_wx_coder_v2 layout from an EngineerBean: circular avatar,
 * name, a level label whose text, colour and background depend on the level, the skill line and
 * the recovery-order count. Rows are recycled, so convert overwrites each of these views on every
 * call.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.order.EngineerBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class EngineerV2Adapter extends BaseQuickAdapter<EngineerBean, BaseViewHolder> {

    public EngineerV2Adapter() {
        super(R.layout.item_wx_coder_v2);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EngineerBean item) {
        ImageView imageView = helper.getView(R.id.iv_header);
        // Glide scoped to the ImageView follows the lifecycle of that view's host, and loading
        // into the same view again replaces its earlier request, so a recycled row drops the
        // avatar it was loading before.
        Glide.with(imageView)
                .load(item.getAvatar())
                .circleCrop()
                .into(imageView);
        helper.setText(R.id.tv_name, item.getName());
        // Only 3 and 4 have dedicated styles; any other level uses the default branch.
        switch (item.getLevel()) {
            case 3:
                helper.setText(R.id.tv_level, "中级工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#070C30"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer1);
                break;
            case 4:
                helper.setText(R.id.tv_level, "高级工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#A46656"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer);
                break;
            default:
                helper.setText(R.id.tv_level, "普通工程师");
                helper.setTextColor(R.id.tv_level, Color.parseColor("#A46656"));
                helper.setBackgroundResource(R.id.tv_level, R.drawable.shape_bg_level_engineer2);
                break;
        }
        helper.setText(R.id.tv_content, "擅长：" + item.getSkill());
        helper.setText(R.id.tv_nums, "" + item.getRecover_order_number());
    }
}
