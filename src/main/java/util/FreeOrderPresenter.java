/*
 * Reads a byte range of a cache file and decodes it as a bitmap with the caller's config and
 * sample size. decodeCacheBitmap reads the path with random access. decodeCacheBitmapCompat
 * switches to a stream over the granted document tree when the Android version requires it and the
 * path lies under Android/data. Both return null instead of throwing when reading fails.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import basecore.AppHolder;
import helper.PermissionHelper;
import storage.PermissionChecker;

/**
 * Decodes an image stored inside a cache file: the bytes from headIndex to tailIndex.
 */
public class FreeOrderPresenter {

    /** The image, or null when the bytes can't be read or decoded. */
    public static Bitmap decodeCacheBitmap(String path, long headIndex, long tailIndex, Bitmap.Config config, int sampleSize) {
        try {
            // Only IOException is caught here. The range length is cast to int, so tailIndex must
            // not be below headIndex.
            return decode(readBytes(path, headIndex, tailIndex), config, sampleSize);
        } catch (IOException e) {
            return null;
        }
    }

    /** The same, reading another app's folder through the document API where it must. */
    public static Bitmap decodeCacheBitmapCompat(String path, long headIndex, long tailIndex, Bitmap.Config config, int sampleSize) {
        // The plain path route is taken when either check fails, e.g. an Android/data path on
        // Android 10, or a DCIM path on Android 11.
        if (!PermissionChecker.useDocumentApi() || !PermissionChecker.isDocumentPath(path)) {
            return decodeCacheBitmap(path, headIndex, tailIndex, config, sampleSize);
        }
        DocumentFile file = PermissionHelper.getDocumentFile(AppHolder.getApplication(), path);
        // The buffer spans tailIndex - headIndex bytes; head 100 and tail 612 give 512.
        byte[] data = new byte[(int) (tailIndex - headIndex)];
        try (InputStream in = AppHolder.getApplication().getContentResolver().openInputStream(file.getUri())) {
            long skipped = 0;
            while (skipped < headIndex) {
                long s = in.skip(headIndex - skipped);
                // skip may return 0 before the end, so reading one byte tells a stall from end of
                // file. Hitting the end before headIndex returns null.
                if (s <= 0) {
                    if (in.read() < 0) {
                        return null;
                    }
                    s = 1;
                }
                skipped += s;
            }
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // A stream that ends early leaves the rest of the buffer zero, and the whole
                // buffer is still decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return decode(data, config, sampleSize);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The bytes from headIndex to tailIndex of the file. */
    public static byte[] readBytes(String path, long headIndex, long tailIndex) throws IOException {
        byte[] data = new byte[(int) (tailIndex - headIndex)];
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            in.seek(headIndex);
            // readFully throws EOFException when the file ends before tailIndex, and
            // decodeCacheBitmap turns that into null.
            in.readFully(data);
        }
        return data;
    }

    private static Bitmap decode(byte[] data, Bitmap.Config config, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // A sample size of 4 decodes a quarter of each dimension. decodeByteArray returns null for
        // bytes it cannot decode.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
