/*
 * Watches a content URI and, on each change, reads the last row's display name and file path from
 * the media store and passes them to the subclass's onScreenshotFound. The latest path is kept in
 * lastPath, and hasError records whether the most recent query threw. isScreenshotName offers a
 * case-insensitive name test that subclasses can apply to what they receive.
 */
package scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * 截屏监听
 *
 */
public abstract class ScreenshotObserver extends ContentObserver {
    public Context context;
    public String lastPath;
    public boolean hasError = false;

    public ScreenshotObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    /**
     * 截屏文件名查询
     */
    public final boolean isScreenshotName(String fileName) {
        // Null names are rejected; otherwise any name containing screenshot in any letter case
        // matches, e.g. Screenshot_01.png.
        return fileName != null ? fileName.toLowerCase().contains("screenshot") : false;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();

            cursor = resolver.query(uri,
                    new String[]{
                            MediaStore.Images.ImageColumns.DISPLAY_NAME,
                            MediaStore.Images.ImageColumns.DATA,
                    },
                    null,
                    null,
                    null);

            // moveToLast picks the final row the query returns; an empty or null cursor skips the
            // callback and leaves lastPath and hasError unchanged.
            if (cursor != null && cursor.moveToLast()) {
                int displayNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String fileName = cursor.getString(displayNameIndex);
                String filePath = cursor.getString(dataIndex);
                onScreenshotFound(filePath, fileName);

                lastPath = filePath;
                hasError = false;

                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one thrown from onScreenshotFound, is printed and flagged
            // here rather than propagated, so the superclass onChange still runs.
            hasError = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        super.onChange(selfChange, uri);
    }

    /**
     * 发现截屏
     */
    public abstract void onScreenshotFound(String filePath, String fileName);
}
