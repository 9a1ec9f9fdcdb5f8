/*
 * Shows a ViewPager of pictures made from layout resource ids. For each page, instantiateItem
 * inflates the layout off screen, writes the app name into two optional text views, turns the view
 * into a bitmap and adds an ImageView holding that bitmap. destroyItem recycles that bitmap and
 * removes the page. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
 * every page.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.misatix.data.chatrecoverlib.R;

import com.blankj.utilcode.util.ImageUtils;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Each entry is a layout resource id, not a drawable, and one page is made per entry.
     */
    public List<Integer> imageIds;

    public ImageViewPagerAdapter(Context context, List<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // The cast or the recycle can fail, for example if the drawable is missing or is not a
        // BitmapDrawable. The exception is caught here so that removeView below still runs.
        try {
            ImageView image = (ImageView) object;
            BitmapDrawable bitmapDrawable = (BitmapDrawable) image.getDrawable();
            bitmapDrawable.getBitmap().recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // The layout is inflated with no parent and is never attached to the screen. Only the
        // bitmap drawn from it is shown.
        View inflate = LayoutInflater.from(context).inflate(imageIds.get(position), null, false);
        TextView tvAppNameProvider = inflate.findViewById(R.id.tv_app_name_provider);
        // Page layouts that lack this id are left as they are. Those that have it read "由<app
        // name>提供", meaning "provided by <app name>".
        if (tvAppNameProvider != null) {
            tvAppNameProvider.setText("由" +
                    context.getResources()
                            .getString(R.string.app_name) +"提供"
            );
        }
        TextView tvUseApp = inflate.findViewById(R.id.tv_use_app);
        // The same optional handling applies here, giving "使用<app name>", meaning "use <app
        // name>".
        if (tvUseApp != null) {
            tvUseApp.setText("使用" +
                    context.getResources()
                            .getString(R.string.app_name)
            );
        }
        image.setImageBitmap(ImageUtils.view2Bitmap(inflate));
        container.addView(image);
        return image;
    }

    @Override
    public int getItemPosition(Object object) {
        // makes the pager recreate its pages on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }
}
