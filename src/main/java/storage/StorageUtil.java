package storage;

import android.os.Environment;
import android.os.StatFs;

/** Room on the phone's shared storage. */
public class StorageUtil {

    /** Free bytes of shared storage. */
    public static long getAvailableSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
