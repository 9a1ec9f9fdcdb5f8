package cache;

import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * How many results of a scan a user without VIP may recover free, kept from the start-up.
 */
public class FreeUseCache {

    private static final String KEY = "scan_free_use_num";

    public static void save(ScanFreeUseNumBean bean) {
        SPCommonUtil.set(KEY, GsonUtils.toJson(bean));
    }

    /** The free results for a file kind ("img", "video", "audio", "doc") in a scene; none when the server set none. */
    public static int of(String fileKind, String scene) {
        ScanFreeUseNumBean bean = GsonUtils.fromJson(SPCommonUtil.get(KEY, "{}"), ScanFreeUseNumBean.class);
        Map<String, Integer> kind = bean == null || bean.getFree_use_num() == null ? null : bean.getFree_use_num().get(fileKind);
        Integer num = kind == null ? null : kind.get(scene);
        return num == null ? 0 : num;
    }
}
