package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import listener.ScanPageListener;
import util.FreeOrderPresenter;

/**
 * The grid of found images, four square cells a row: a tap on a cell opens the image, a tap on
 * its tick selects it; the first freeNum cells carry the "free" mark.
 */
public class ImageRecoverAnim2Adapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {

    private final int itemHeight;
    private ScanPageListener listener;
    private int freeNum;
    private boolean showSelect;
    private int selectNum;

    public ImageRecoverAnim2Adapter(Context context) {
        super(R.layout.item_image_recover);
        itemHeight = context.getResources().getDisplayMetrics().widthPixels / 4;
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(getItem(position), position));
        addChildClickViewIds(R.id.iv_select);
        setOnItemChildClickListener((adapter, view, position) -> {
            ImageInfo image = getItem(position);
            image.setSelect(!image.isSelect());
            notifyItemChanged(position);
            listener.onSelectionChanged(image, position);
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageInfo item) {
        holder.itemView.getLayoutParams().height = itemHeight;
        ImageView image = holder.getView(R.id.iv_img);
        if (item.getImageType() == ImageType.IMAGECACHE) {
            try {
                Glide.with(image).load(FreeOrderPresenter.readBytes(item.getImgPath(), item.getHeadIndex(), item.getTailIndex()))
                        .placeholder(R.mipmap.ic_def).centerCrop().into(image);
            } catch (IOException e) {
                image.setImageResource(R.mipmap.ic_def);
            }
        } else {
            Glide.with(image).load(new File(item.getImgPath())).placeholder(R.mipmap.ic_def).centerCrop().into(image);
        }
        holder.setVisible(R.id.iv_select, showSelect);
        holder.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.ic_image_selected : R.mipmap.ic_image_unselected);
        holder.setVisible(R.id.tv_free, holder.getAdapterPosition() < freeNum);
    }

    public void setOnImageClickListener(ScanPageListener listener) {
        this.listener = listener;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /** Shows this list (the very list, not a copy). */
    public void updateData(List<ImageInfo> images) {
        setNewData(images);
    }

    public void remove(ImageInfo image) {
        remove(getItemPosition(image));
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    /** The rows of the grid, four cells a row. */
    public int getRowCount() {
        return (getData().size() + 3) / 4;
    }

    /** The height of a cell in px. */
    public int getItemHeight() {
        return itemHeight;
    }
}
