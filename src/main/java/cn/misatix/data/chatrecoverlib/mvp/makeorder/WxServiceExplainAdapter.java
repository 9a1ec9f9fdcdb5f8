/*
 * Binds each explanatory string to an item_wx_service_explain row, passing it through
 * FileTypeUtils.formatText before display.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import util.FileTypeUtils;

public class WxServiceExplainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public WxServiceExplainAdapter() {
        super(R.layout.item_wx_service_explain);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String content) {
        TextView tvContent = helper.getView(R.id.tv_content);
        // The first row is drawn in a fixed accent color and the rest in gray. The color is set on
        // every bind so that a recycled first row does not keep its color elsewhere.
        tvContent.setTextColor(helper.getAdapterPosition() == 0? Color.parseColor("#ED655C") : getContext().getResources().getColor(R.color.text_gray_666666));
        tvContent.setText(FileTypeUtils.formatText(content));
    }

}
