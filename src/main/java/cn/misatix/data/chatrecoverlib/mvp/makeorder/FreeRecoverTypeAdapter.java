/*
 * Renders selectable recovery-type chips: each TypeListBean's name is shown, and its isSelect flag
 * picks between the selected and unselected background and text-colour resources.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import androidx.annotation.NonNull;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FreeOrderConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FreeRecoverTypeAdapter extends BaseQuickAdapter<FreeOrderConfigBean.FreeTypeBean.TypeListBean, BaseViewHolder> {
    public FreeRecoverTypeAdapter(){
        super(R.layout.item_free_recover_type);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FreeOrderConfigBean.FreeTypeBean.TypeListBean item) {
        helper.setText(R.id.tv_name,item.getType_name());
        // Both branches set background and colour, because a recycled row would otherwise keep the
        // style of the item it showed before; a changed selection shows only after the adapter is
        // notified and convert runs again.
        if (item.isSelect()){
            helper.setBackgroundResource(R.id.tv_name,R.drawable.shape_bg_recover_type_s);
            helper.setTextColor(R.id.tv_name,getContext().getResources().getColor(R.color.recover_type_s));
        }else {
            helper.setBackgroundResource(R.id.tv_name,R.drawable.shape_bg_recover_type_n);
            helper.setTextColor(R.id.tv_name,getContext().getResources().getColor(R.color.recover_type_n));
        }
    }
}
