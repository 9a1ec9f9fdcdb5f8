package tools;

import android.graphics.BitmapFactory;

/** An image file's size in pixels, read from its header without decoding it. */
public class BitmapSizeUtil {

    /** {width, height}; {-1, -1} when the file is not an image the system decodes. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
