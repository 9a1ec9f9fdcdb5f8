/*
 * Supplies banner item views inflated from the item_banner layout, whose root must be an ImageView
 * for the cast; subclasses supply the rest of the loader interface.
 */
package cn.belvotor.data.recovery.ui.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.belvotor.data.recovery.R;

import com.youth.banner.loader.ImageLoaderInterface;

public abstract class RoundImageViewLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, null);
    }
}
