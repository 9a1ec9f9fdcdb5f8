/*
 * Lists service-explanation lines from the free-order config, colouring each by its show_status
 * and passing its content through FileTypeUtils.formatText before it is displayed.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FreeOrderConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import util.FileTypeUtils;

public class FreeServiceExplainAdapter extends BaseQuickAdapter<FreeOrderConfigBean.ContentListBean, BaseViewHolder> {
    public FreeServiceExplainAdapter() {
        super(R.layout.item_wx_service_explain);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FreeOrderConfigBean.ContentListBean item) {
        TextView textView = helper.getView(R.id.tv_content);
        // Only show_status 1 gets the fixed highlight colour; 0 or any other value uses the gray
        // colour resource, set explicitly so a recycled row loses an earlier highlight.
        if (item.getShow_status()==1){
            textView.setTextColor(Color.parseColor("#E91F1F"));
        }else {
            textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_666666));
        }
        textView.setText(FileTypeUtils.formatText(item.getContent()));
    }
}
