package config;

import android.os.Environment;

import java.io.File;

/**
 * Where the WeChat records are exported: the folder 数据中心 on shared storage (to the user,
 * 手机存储/数据中心), ending in a separator.
 */
public class PathConfig {

    public static final String OUT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "数据中心" + File.separator;
}
