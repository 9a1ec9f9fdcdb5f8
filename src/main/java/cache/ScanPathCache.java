package cache;

import android.os.Environment;

import com.blankj.utilcode.util.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * The folders the server names for each scan source, kept from the start-up.
 */
public class ScanPathCache {

    private static final String KEY = "scan_file_path";

    public static void save(ScanFilePathBean bean) {
        SPCommonUtil.set(KEY, GsonUtils.toJson(bean));
    }

    /** The source's folders on this phone; the whole storage when the server named none. */
    public static List<String> getPaths(String source) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        ScanFilePathBean bean = GsonUtils.fromJson(SPCommonUtil.get(KEY, "{}"), ScanFilePathBean.class);
        List<String> paths = new ArrayList<>();
        if (bean != null && bean.getPaths() != null && bean.getPaths().get(source) != null) {
            for (String path : bean.getPaths().get(source)) {
                paths.add(path.isEmpty() ? root : root + File.separator + path);
            }
        }
        if (paths.isEmpty()) {
            paths.add(root);
        }
        return paths;
    }
}
