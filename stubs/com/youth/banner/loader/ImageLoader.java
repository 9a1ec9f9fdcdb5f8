package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Replacement of the Youth Banner library (not served by a registry): puts one item's image into its page. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
