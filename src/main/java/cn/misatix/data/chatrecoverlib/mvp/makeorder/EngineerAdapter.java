/*
 * Binds one engineer record to a row of the item_wx_coder layout: the avatar is loaded as a
 * circle, the name, skill and recovery-order count are written as text, and the level picks one of
 * three label styles. The base adapter calls convert for each row it binds, so every view is set
 * again on each call.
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

public class EngineerAdapter extends BaseQuickAdapter<EngineerBean, BaseViewHolder> {
    public EngineerAdapter(){
        super(R.layout.item_wx_coder);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EngineerBean item) {
        ImageView imageView = helper.getView(R.id.iv_header);
        Glide.with(imageView)
                .load(item.getAvatar())
                .circleCrop()
                .into(imageView);
        helper.setText(R.id.tv_name, item.getName());
        // Level 3 and level 4 each get their own label text, colour and background; every other
        // value, including 0 or a negative number, falls through to the default style.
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
        // Concatenating with an empty string turns the count into text, so the CharSequence
        // overload of setText is used rather than one taking a resource id.
        helper.setText(R.id.tv_nums, "" + item.getRecover_order_number());
    }
}
