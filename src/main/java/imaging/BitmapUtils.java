package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.blankj.utilcode.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.misatix.data.http.core.bean.picture.PhotoSizeBean;

/**
 * ID-photo pictures: a photo cut to a spec's pixel size, the print sheet of eight copies, saving.
 */
public class BitmapUtils {

    /** The spec's width and height in pixels ("295*413", "295x413px"), or null when it gives none. */
    private static int[] pixelSize(PhotoSizeBean bean) {
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(bean == null || bean.getPixel_size() == null ? "" : bean.getPixel_size());
        return m.find() ? new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : null;
    }

    /** The middle of the photo in the spec's proportions, scaled to its pixel size. */
    public static Bitmap resizeToPhotoSize(Context context, Bitmap bitmap, PhotoSizeBean bean) {
        int[] size = pixelSize(bean);
        if (size == null) {
            return bitmap;
        }
        float scale = Math.max((float) size[0] / bitmap.getWidth(), (float) size[1] / bitmap.getHeight());
        int width = Math.min(bitmap.getWidth(), Math.round(size[0] / scale));
        int height = Math.min(bitmap.getHeight(), Math.round(size[1] / scale));
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(cut, size[0], size[1], true);
    }

    /** The print sheet: eight copies of the photo at the spec's size, four in a row, on white. */
    public static Bitmap createX8Bitmap(Context context, Bitmap bitmap, PhotoSizeBean bean) {
        Bitmap photo = resizeToPhotoSize(context, bitmap, bean);
        int gap = photo.getWidth() / 10;
        Bitmap sheet = Bitmap.createBitmap(4 * photo.getWidth() + 5 * gap, 2 * photo.getHeight() + 3 * gap, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sheet);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < 8; i++) {
            canvas.drawBitmap(photo, gap + (i % 4) * (photo.getWidth() + gap), gap + (i / 4) * (photo.getHeight() + gap), null);
        }
        return sheet;
    }

    /** Writes the bitmap as a JPEG of the given quality, making its folder when missing. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        FileUtils.createOrExistsFile(path);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
