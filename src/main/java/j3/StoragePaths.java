package j3;

import android.os.Environment;

import java.io.File;

/**
 * Where recovered files are exported: a folder of the app's own on shared storage, ending in a
 * separator.
 */
public class StoragePaths {

    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "数据恢复" + File.separator;
}
