package cn.daltaro.zldkj.baselibrary.scaner.mvp.idphoto.create;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.daltaro.zldkj.baselibrary.scaner.R;

/**
 * The background colour swatches of an ID photo; the selected one is ringed. A tap on a swatch
 * goes to the item-child click listener.
 */
public class PhotoColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedPosition;

    public PhotoColorAdapter() {
        super(R.layout.item_photo_color);
        addChildClickViewIds(R.id.v_color);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        holder.getView(R.id.v_color).setBackgroundColor(color);
        holder.setVisible(R.id.iv_selected, holder.getAdapterPosition() == selectedPosition);
    }
}
