/*
 * Replacement of the Youth Banner library (not served by a registry): makes a page's view and puts an item's image into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
